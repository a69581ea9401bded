/*
 * Sends text to a search server that classifies it and returns categories with their
 * probabilities. init stores host, port, collection and category field, and builds one query with
 * search off, debug on and a category result modifier. classify fills that same query with the
 * level range and the input text, sends it through a new request, and splits the first result's
 * newline-separated catResult and catPR values into parallel arrays. init must run before
 * classify, because querySet stays null until then.
 */
package com.seldatix.disaManager.filter;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MarinerClassifier {
	String HOST;
	int PORT;
	String COLLECTION;
	String CATEGORY_FIELD;
	QuerySet querySet=null;
	
	/**
	 * Leaves every setting unset; one of the init methods must be called before classify.
	 */
	public MarinerClassifier() {
		;
	}
	
	/**
	 * 
	 * @param confFile : "host:port:collection:categoryField"
	 */
	public MarinerClassifier(String confFile) {
		init(confFile);
	}


	/**
	 * category[i] pairs with probability[i], and size is the number of categories.
	 */
	public class ClassifierResult {
		int size;
		public String[] category;
		public String[] probability;
		
		public void print() {
			for (int i=0; i<size; i++) {
				System.out.println(category[i]+" : "+probability[i]);
			}
		}
	}
	
	public void init(String confFile) {
		String[] vals = confFile.split(":");
		// A string without exactly four colon-separated parts throws IllegalArgumentException.
		// A non-numeric port throws NumberFormatException.
		if (vals == null || vals.length != 4) {
			throw new IllegalArgumentException("host:port:collection:categoryField expected: " + confFile);
		}
		// For example "srv:8888:news:CAT" gives host srv, port 8888, collection news and category
		// field CAT.
		init(vals[0], Integer.parseInt(vals[1]), vals[2], vals[3]);
	}
	
	public void init(String host, int port, String collection, String field) {
		HOST = host;
		PORT = port;
		COLLECTION = collection;
		CATEGORY_FIELD = field;
		
		// Only one query is built here; classify overwrites its category, catKeyword and catOption
		// values on every call instead of building a new one.
		querySet = new QuerySet(1);
		Query query = new Query();

		query.setFrom(COLLECTION);
		query.setValue("search", "false");
		query.setValue("debug", "true");	
		
		query.setResultModifier("category");
		querySet.addQuery(query);
	}
	
	/**
	 * 
	 * @param input : 문서
	 * @param start : 0			:classifierResult.category[0] 의 의미: 대중소 카테고리의 대 카테고리가 된다.
	 * @param end   : last category level
	 * @return the categories and their probabilities, or null on failure
	 */
	public ClassifierResult classify(String input, int start, int end) {
		CommandSearchRequest command;
		
		Query query = querySet.getQuery(0);
		// The value is the field name and the two levels joined by spaces, e.g. "DOMAIN 0 1".
		query.setValue("category", CATEGORY_FIELD+" "+start+" "+end);
		query.setValue("catKeyword", input);
		query.setValue("catOption", "2");
		
		// make command and execute it			
		int rs;
		command = new CommandSearchRequest(HOST, PORT); 
		try {
			// A connection or protocol failure is printed and reported to the caller as a null
			// result.
			rs = command.request(querySet);
		} catch (IRException e) {
			e.printStackTrace();
			return null;
		}
		
		// Any non-negative return code counts as success; a negative code also yields null.
		if (rs >= 0) {
			ResultSet rset = command.getResultSet();
			Result[] results = rset.getResultList();

			ClassifierResult cresult;

			cresult = new ClassifierResult();

			String val = results[0].getValue("catResult");
			String prval = results[0].getValue("catPR");
			// Both values are split on newlines, e.g. "A\nB" gives ["A","B"]; size comes from the
			// category count only.
			cresult.category = val.split("\n");
			cresult.probability = prval.split("\n");
			cresult.size = cresult.category.length;
			return cresult;
		}
		return null;
	}
	
	/**
	 * Asks for levels 0 through 1.
	 */
	public ClassifierResult classify(String input) {
		return classify(input, 0, 1);
	}
	
	
	/**
	 * Classifies one line from standard input at a time until the input ends or an empty line is
	 * entered; the host is taken from the first argument when one is given.
	 */
	public static void main(String[] args) throws IRException, IOException {
		MarinerClassifier classifier = new MarinerClassifier();
		
		classifier.init(args.length > 0 ? args[0] : "203.0.113.10", 8888, "domain_filter", "DOMAIN");
		
		String line;
		BufferedReader br = new BufferedReader( new InputStreamReader( System.in ));
		ClassifierResult result;
		
		while(true) {
			System.out.println("INPUT: ");
			line = br.readLine();
			if (line == null || line.equals("")) {
				break;
			}
			
			result = classifier.classify(line, 0, 1);
			if (result != null) 
				result.print();
		}		
		br.close();
	}
}
