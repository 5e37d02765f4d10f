/*
 * Defines a closed set of integer status codes as shared constants, each exposing its number
 * through getCode.
 */
package unnamed;

public class StatusCode implements HasCode {
	/**
	 * The numbers are not contiguous: 0 to 7, 10 to 15, 100 to 104, 110, 111 and 120, which is 22
	 * values in all.
	 */
	public static final StatusCode CODE_0 = new StatusCode(0);
	public static final StatusCode CODE_1 = new StatusCode(1);
	public static final StatusCode CODE_2 = new StatusCode(2);
	public static final StatusCode CODE_3 = new StatusCode(3);
	public static final StatusCode CODE_4 = new StatusCode(4);
	public static final StatusCode CODE_5 = new StatusCode(5);
	public static final StatusCode CODE_6 = new StatusCode(6);
	public static final StatusCode CODE_7 = new StatusCode(7);
	public static final StatusCode CODE_10 = new StatusCode(10);
	public static final StatusCode CODE_11 = new StatusCode(11);
	public static final StatusCode CODE_12 = new StatusCode(12);
	public static final StatusCode CODE_13 = new StatusCode(13);
	public static final StatusCode CODE_14 = new StatusCode(14);
	public static final StatusCode CODE_15 = new StatusCode(15);
	public static final StatusCode CODE_100 = new StatusCode(100);
	public static final StatusCode CODE_101 = new StatusCode(101);
	public static final StatusCode CODE_102 = new StatusCode(102);
	public static final StatusCode CODE_103 = new StatusCode(103);
	public static final StatusCode CODE_104 = new StatusCode(104);
	public static final StatusCode CODE_110 = new StatusCode(110);
	public static final StatusCode CODE_111 = new StatusCode(111);
	public static final StatusCode CODE_120 = new StatusCode(120);
	private final int code;

	/**
	 * Private, so only the constants above create instances; each code value has exactly one
	 * object, and comparing with == matches comparing getCode.
	 */
	private StatusCode(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
