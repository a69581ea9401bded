/*
 * Classifies Korean text with a MarinerClassifier built from a colon-joined address string. It
 * uses the search server that runs for the tests and the home's category file.
 */
package com.seldatix.disaManager.filter;

import static com.seldatix.disaManager.TestSupport.run;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Classification through the search server stand-in and the home's category/domain_filter.DOMAIN.txt. */
class MarinerClassifierTest {
	@Test
	void classifyAnswersTheBestCategoryOfEachLevel() {
		MarinerClassifier classifier = new MarinerClassifier("127.0.0.1:8888:domain_filter:DOMAIN");
		MarinerClassifier.ClassifierResult result = classifier.classify("국회가 주식 양도세 법안을 통과시켰다");
		// The result holds the best category of each level, top level first.
		assertArrayEquals(new String[] {"정치", "국회"}, result.category);
		// Text that matches no keyword returns null.
		assertNull(classifier.classify("아무 관련 없는 문장"), "no keyword of any category");
	}

	@Test
	void mainClassifiesEachLineAtTheAddressGiven() throws Exception {
		// main is given only the host. It prints each category with a two-decimal score after a
		// line, and an empty line ends the input after its INPUT prompt.
		String out = run("아파트 분양 소식에 주식 시장이 흔들렸다\n\n", () -> MarinerClassifier.main(new String[] {"127.0.0.1"}));
		assertEquals("INPUT: \n경제 : 1.00\n부동산 : 0.67\nINPUT: \n", out);
	}
}
