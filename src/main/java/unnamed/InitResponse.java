/*
 * Groups three optional nested records (update info, ad settings and app settings). They are
 * decoded from JSON by readFromJson or from a binary field stream by read, and encoded by write.
 * Binary ids are 1, 4 and 6; the read switch and the FieldDesc constants share these gaps, so an
 * id changed in one place but not the other is skipped on read. The getters return the parsed
 * parts, or null when a part was absent.
 */
package unnamed;

import org.json.JSONObject;

public class InitResponse implements ProtocolStruct {

	private static final StructDesc STRUCT_DESC = new StructDesc("");
	private static final FieldDesc UPDATE_INFO_FIELD = new FieldDesc("", (byte) 12, (short) 1);
	private static final FieldDesc AD_INFO_FIELD = new FieldDesc("", (byte) 12, (short) 4);
	private static final FieldDesc APP_CONFIG_FIELD = new FieldDesc("", (byte) 12, (short) 6);
	private AdConfigResult adInfo;
	private AppConfig appConfig;
	private VersionInfo updateInfo;

	public AdConfigResult getAdInfo() {
		return this.adInfo;
	}

	public AppConfig getAppConfig() {
		return this.appConfig;
	}

	public VersionInfo getUpdateInfo() {
		return this.updateInfo;
	}

	public void validate() {
	}

	/**
	 * Each present key gets a fresh object; updateInfo is filled through fromJson while the other
	 * two use readFromJson. Absent keys leave their fields as they were.
	 */
	public void readFromJson(JSONObject jsonObject) throws BaseException {
		validate();
		try {
			if (jsonObject.has("updateInfo")) {
				this.updateInfo = new VersionInfo();
				this.updateInfo.fromJson(jsonObject.optJSONObject("updateInfo"));
			}
			if (jsonObject.has("adInfo")) {
				this.adInfo = new AdConfigResult();
				this.adInfo.readFromJson(jsonObject.optJSONObject("adInfo"));
			}
			if (jsonObject.has("appConfig")) {
				this.appConfig = new AppConfig();
				this.appConfig.readFromJson(jsonObject.optJSONObject("appConfig"));
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Loops until a type 0 field arrives. Ids 1, 4 and 6 are accepted only as nested records of
	 * type 12, and anything else is skipped so the stream position stays correct.
	 */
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
					this.updateInfo = new VersionInfo();
					this.updateInfo.read(iprot);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 4:
				if (field.type == 12) {
					this.adInfo = new AdConfigResult();
					this.adInfo.read(iprot);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 6:
				if (field.type == 12) {
					this.appConfig = new AppConfig();
					this.appConfig.read(iprot);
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

	public boolean hasUpdateInfo() {
		return (this.updateInfo != null);
	}

	/**
	 * Chains presence and value checks in the order updateInfo, adInfo, appConfig. For instance,
	 * if updateInfo differs, the later fields are not examined and false is returned.
	 */
	public boolean isEqualTo(InitResponse other) {
		boolean equal = false;
		if (other != null) {
			boolean this_present = hasUpdateInfo();
			boolean that_present = other.hasUpdateInfo();
			equal = (!this_present && !that_present) ? true : (this_present && that_present && this.updateInfo
					.isEqualTo(other.updateInfo));
			if (equal) {
				boolean this_present_ad_info = hasAdInfo();
				boolean that_present_ad_info = other.hasAdInfo();
				equal = (!this_present_ad_info && !that_present_ad_info) ? true : (this_present_ad_info
						&& that_present_ad_info && this.adInfo.isEqualTo(other.adInfo));
				if (equal) {
					boolean this_present_app_config = hasAppConfig();
					boolean that_present_app_config = other
							.hasAppConfig();
					equal = (!this_present_app_config && !that_present_app_config) ? true
							: (this_present_app_config
									&& that_present_app_config && this.appConfig
									.isEqualTo(other.appConfig));
				}
			}
		}
		return equal;
	}

	/**
	 * Writes fields in ascending id order and finishes with the stop marker that read waits for.
	 */
	@Override
	public void write(BinaryProtocol oprot) {
		validate();
		oprot.writeStructBegin(STRUCT_DESC);
		if (this.updateInfo != null) {
			oprot.writeFieldBegin(UPDATE_INFO_FIELD);
			this.updateInfo.write(oprot);
			oprot.writeFieldEnd();
		}
		if (this.adInfo != null) {
			oprot.writeFieldBegin(AD_INFO_FIELD);
			this.adInfo.write(oprot);
			oprot.writeFieldEnd();
		}
		if (this.appConfig != null) {
			oprot.writeFieldBegin(APP_CONFIG_FIELD);
			this.appConfig.write(oprot);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	public boolean hasAdInfo() {
		return (this.adInfo != null);
	}

	public boolean hasAppConfig() {
		return (this.appConfig != null);
	}

	@Override
	public boolean equals(Object that) {
		boolean equal = false;
		if (that != null && that instanceof InitResponse) {
			equal = isEqualTo((InitResponse) that);
		}
		return equal;
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
