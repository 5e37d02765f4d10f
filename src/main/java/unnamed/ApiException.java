/*
 * Exception for failed API calls that carries a numeric status code; every constructor without a
 * code argument falls back to the code of StatusCode.CODE_4.
 */
package unnamed;

/**
 * API调用出现的异常。
 */
public class ApiException extends BaseException {

	/**
	 * Fixed at construction; only the (msg, code) constructor lets the caller choose it.
	 */
	public final int code;

	public ApiException() {
		super();
		this.code = StatusCode.CODE_4.getCode();
	}

	public ApiException(String msg) {
		super(msg);
		this.code = StatusCode.CODE_4.getCode();
	}

	public ApiException(String msg, int code) {
		super(msg);
		this.code = code;
	}

	public ApiException(String msg, Throwable cause) {
		super(msg, cause);
		this.code = StatusCode.CODE_4.getCode();
	}

	public ApiException(Throwable cause) {
		super(cause);
		this.code = StatusCode.CODE_4.getCode();
	}

	private static final long serialVersionUID = 1L;

}
