package com.seldatix.disaManager.app.duplsentvalid;

public class Property {
	public static int TABLENAME_SIZE = 5;

/*	중복문서와 비교하기 위한 문장의 최대 길이.
	MAX_SEN_LEN보다 긴 문장은 MAX_SEN_LEN자리만 유효하다.
	MIN_SEN_LEN보다 작은질의는 검색하지 않는다.
*/
	public static int MAX_SEN_LEN = 64;
	/**
	 * Compared with the filtered length, so whitespace does not count toward it.
	 */
	public static int MIN_SEN_LEN = 5;

/**
 * MAX_DUP_SEN개보다 출현빈도수가 큰 문장은 중복으로 간주하지 않는다.
 */
	public static int MAX_DUP_SEN = 100;

	public static int MIN_SEN_NUM = 3;
/**
 * 문장비교를 통해 중복문서로 판단하는 일치 문장의 비율(%)
 *
 */
	public static int THRESHOLD = 100;
}
