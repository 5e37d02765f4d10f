/*
 * Carries an optional response status record and an optional configuration payload, filled either
 * from a binary field stream or from a JSON object. The binary form uses field id 1 for res and 10
 * for configInfo, which read and write must keep in step. The getters expose the decoded parts, or
 * null when a part was absent.
 */
package unnamed;

import org.json.JSONObject;

public class ConfigResponse implements ProtocolStruct {

	private static final StructDesc STRUCT_DESC = new StructDesc("");
	private static final FieldDesc RES_FIELD = new FieldDesc("", (byte) 12, (short) 1);
	private static final FieldDesc CONFIG_INFO_FIELD = new FieldDesc("", (byte) 12, (short) 10);
	private InitResponse configInfo;
	private ApiResponse res;

	public InitResponse getConfigInfo() {
		return this.configInfo;
	}

	public ApiResponse getRes() {
		return this.res;
	}

	public void validate() {
	}

	/**
	 * A key that is present creates the nested object even if its value is not a JSON object, in
	 * which case optJSONObject hands null to the nested reader. Missing keys leave the current
	 * field untouched.
	 */
	public void readFromJson(JSONObject jsonObject) throws BaseException {
		validate();
		try {
			if (jsonObject.has("res")) {
				this.res = new ApiResponse();
				this.res.readFromJson(jsonObject.optJSONObject("res"));
			}
			if (jsonObject.has("configInfo")) {
				this.configInfo = new InitResponse();
				this.configInfo.readFromJson(jsonObject.optJSONObject("configInfo"));
			}
		} catch (Exception e) {
			// Wraps any failure so callers see only BaseException.
			throw new BaseException(e);
		}
	}

	@Override
	public void read(BinaryProtocol iprot) throws BaseException {
		iprot.readStructBegin();
		while (true) {
			FieldDesc field = iprot.readFieldBegin();
			if (field.type == 0) {
				break;
			}
			switch (field.id) {
			case 1:
				if (field.type == 12) {
					this.res = new ApiResponse();
					this.res.read(iprot);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			// Id 10, not 2, is the slot write uses for configInfo; any other id is skipped.
			case 10:
				if (field.type == 12) {
					this.configInfo = new InitResponse();
					this.configInfo.read(iprot);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			default:
				ProtocolUtil.skip(iprot, field.type);
				break;
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		validate();
	}

	public boolean hasRes() {
		return (this.res != null);
	}

	/**
	 * Compares res first and stops at the first mismatch; a missing field matches only another
	 * missing one.
	 */
	public boolean isEqualTo(ConfigResponse other) {
		boolean equal = false;
		if (other != null) {
			boolean this_present = hasRes();
			boolean that_present = other.hasRes();
			equal = (!this_present && !that_present) ? true : (this_present && that_present && this.res.isEqualTo(other.res));
			if (equal) {
				boolean this_present_config_info = hasConfigInfo();
				boolean that_present_config_info = other.hasConfigInfo();
				equal = (!this_present_config_info && !that_present_config_info) ? true : (this_present_config_info
						&& that_present_config_info && this.configInfo.isEqualTo(other.configInfo));
			}
		}
		return equal;
	}

	@Override
	public void write(BinaryProtocol oprot) {
		validate();
		oprot.writeStructBegin(STRUCT_DESC);
		if (this.res != null) {
			oprot.writeFieldBegin(RES_FIELD);
			this.res.write(oprot);
			oprot.writeFieldEnd();
		}
		if (this.configInfo != null) {
			oprot.writeFieldBegin(CONFIG_INFO_FIELD);
			this.configInfo.write(oprot);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	public boolean hasConfigInfo() {
		return (this.configInfo != null);
	}

	@Override
	public boolean equals(Object that) {
		boolean equal = false;
		if (that != null && that instanceof ConfigResponse) {
			equal = isEqualTo((ConfigResponse) that);
		}
		return equal;
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
