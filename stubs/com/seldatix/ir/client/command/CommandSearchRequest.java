/* Stand-in for the search server's client and its category mode (cannot be had): the "server" runs in this
 * process and answers only for an address of this machine (the port is not used). A query of result
 * modifier "category" with the value category = "FIELD start end" has its catKeyword classified by the
 * keyword file <home>/category/<collection>.<FIELD>.txt (UTF-8 lines "level0/level1/...<TAB>keyword keyword
 * ..."; '#' starts a comment): every keyword found in the text counts a hit for its category path and for
 * each upper level of it; from the top level down the child with the most hits is chosen, and the levels
 * start..end give catResult (their names) and catPR (their share of the parent's hits), one a line. */
package com.seldatix.ir.client.command;

import com.seldatix.frame.util.common.IrProperties;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CommandSearchRequest {
	public static final int ERR_NO_SERVER = -1;
	public static final int ERR_QUERY = -2;
	public static final int ERR_NO_CATEGORY_FILE = -3;
	public static final int ERR_NO_CATEGORY = -4;

	private final String host;
	private ResultSet resultSet = null;

	public CommandSearchRequest(String host, int port) {
		this.host = host;
	}

	/** The number of results, or a negative ERR_ code. */
	public int request(QuerySet querySet) throws IRException {
		resultSet = null;
		if(!isThisMachine(host)) return ERR_NO_SERVER;
		Result[] results = new Result[querySet.size()];
		for(int i=0;i<results.length;i++) {
			Query q = querySet.getQuery(i);
			String category = q.getValue("category");
			String text = q.getValue("catKeyword");
			if(!"category".equals(q.getResultModifier()) || category==null || text==null) return ERR_QUERY;
			String[] cat = category.trim().split("\\s+");
			if(cat.length!=3 || !cat[1].matches("\\d+") || !cat[2].matches("\\d+")) return ERR_QUERY;
			File f = new File(IrProperties.getHome(), "category/" + q.getFrom() + "." + cat[0] + ".txt");
			if(!f.isFile()) return ERR_NO_CATEGORY_FILE;
			results[i] = classify(f, text, Integer.parseInt(cat[1]), Integer.parseInt(cat[2]));
			if(results[i]==null) return ERR_NO_CATEGORY;
		}
		resultSet = new ResultSet(results);
		return results.length;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	private static boolean isThisMachine(String host) {
		try {
			InetAddress a = InetAddress.getByName(host);
			return a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a)!=null;
		} catch(IOException e) {
			return false;
		}
	}

	private static Result classify(File f, String text, int start, int end) throws IRException {
		TreeMap<String, Integer> hits = new TreeMap<String, Integer>();
		int total = 0;
		try(BufferedReader br = Files.newBufferedReader(f.toPath())) {
			String line;
			while((line = br.readLine())!=null) {
				String[] cols = line.split("\t");
				if(line.startsWith("#") || cols.length<2) continue;
				int n = 0;
				for(String kw : cols[1].trim().split("\\s+"))
					for(int p=text.indexOf(kw);!kw.isEmpty() && p>=0;p=text.indexOf(kw, p+kw.length())) n++;
				if(n==0) continue;
				total += n;
				for(int p=cols[0].indexOf('/');p>=0;p=cols[0].indexOf('/', p+1))
					hits.merge(cols[0].substring(0, p), n, Integer::sum);
				hits.merge(cols[0], n, Integer::sum);
			}
		} catch(IOException e) {
			throw new IRException("CommandSearchRequest: cannot read " + f + ": " + e);
		}
		StringBuilder cats = new StringBuilder();
		StringBuilder prs = new StringBuilder();
		String parent = "";
		int parentHits = total;
		for(int level=0;level<=end && total>0;level++) {
			String best = null;
			for(Map.Entry<String, Integer> e : hits.entrySet()) {
				String k = e.getKey();
				if(k.startsWith(parent) && k.indexOf('/', parent.length())<0 && (best==null || e.getValue()>hits.get(best)))
					best = k;
			}
			if(best==null) break;
			if(level>=start) {
				cats.append(cats.length()>0 ? "\n" : "").append(best.substring(parent.length()));
				prs.append(prs.length()>0 ? "\n" : "").append(String.format(Locale.ROOT, "%.2f", hits.get(best)/(double)parentHits));
			}
			parent = best + "/";
			parentHits = hits.get(best);
		}
		if(cats.length()==0) return null;
		Result r = new Result();
		r.setValue("catResult", cats.toString());
		r.setValue("catPR", prs.toString());
		return r;
	}
}
