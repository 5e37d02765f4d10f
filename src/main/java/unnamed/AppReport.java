/*
 * Bundles three optional nested records (device info, a GeoInfo stored as systemInfo, and app
 * info) and serializes each one through its own read, write and JSON methods. write emits them
 * under ids 1, 2 and 3 as type 12 fields. read answers that type by creating a fresh nested object
 * and letting it consume its own fields. toJson nests each record as a child JSON object, and a
 * null field is left out of both outputs.
 */
package unnamed;

import org.json.JSONObject;

public class AppReport implements ProtocolStruct {

	private static final StructDesc STRUCT_DESC = new StructDesc("");
	private static final FieldDesc DEVICE_INFO_FIELD = new FieldDesc("", (byte) 12, (short) 1);
	private static final FieldDesc SYSTEM_INFO_FIELD = new FieldDesc("", (byte) 12, (short) 2);
	private static final FieldDesc APP_INFO_FIELD = new FieldDesc("", (byte) 12, (short) 3);
	private AppInfo appInfo;
	private DeviceInfo deviceInfo;
	private GeoInfo systemInfo;

	public void validate() {
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setSystemInfo(GeoInfo systemInfo) {
		this.systemInfo = systemInfo;
	}
	/**
	 * Each present record fills a new JSONObject, which is then attached under its key; appInfo
	 * uses writeToJson where the other two use toJson.
	 */
	public void toJson(JSONObject jsonObject) throws BaseException {
		validate();
		try {
			if (deviceInfo != null) {
				JSONObject jsonObject_DEVICE_INFO = new JSONObject();
				deviceInfo.toJson(jsonObject_DEVICE_INFO);
				jsonObject.put("deviceInfo", jsonObject_DEVICE_INFO);
			}
			if (systemInfo != null) {
				JSONObject jsonObject_SYSTEM_INFO = new JSONObject();
				systemInfo.toJson(jsonObject_SYSTEM_INFO);
				jsonObject.put("systemInfo", jsonObject_SYSTEM_INFO);
			}
			if (appInfo != null) {
				JSONObject jsonObject_APP_INFO = new JSONObject();
				appInfo.writeToJson(jsonObject_APP_INFO);
				jsonObject.put("appInfo", jsonObject_APP_INFO);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * A repeated id replaces the earlier nested object, because each occurrence allocates a new
	 * one. Ids other than 1 to 3, or those ids with a type other than 12, are skipped.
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
					deviceInfo = new DeviceInfo();
					deviceInfo.read(iprot);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2:
				if (field.type == 12) {
					systemInfo = new GeoInfo();
					systemInfo.read(iprot);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 3:
				if (field.type == 12) {
					appInfo = new AppInfo();
					appInfo.read(iprot);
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

	public boolean hasDeviceInfo() {
		return (this.deviceInfo != null);
	}

	/**
	 * Absence on both sides counts as a match, and nested records are compared with their own
	 * isEqualTo. For example, two reports with equal deviceInfo and no systemInfo or appInfo are
	 * equal.
	 */
	public boolean isEqualTo(AppReport other) {
		boolean equal = false;
		if (other != null) {
			boolean this_present = hasDeviceInfo();
			boolean that_present = other.hasDeviceInfo();
			equal = (!this_present && !that_present) ? true : (this_present && that_present
					&& this.deviceInfo.isEqualTo(other.deviceInfo));
			if (equal) {
				boolean this_present_system_info = hasSystemInfo();
				boolean that_present_system_info = other.hasSystemInfo();
				equal = (!this_present_system_info && !that_present_system_info) ? true : (this_present_system_info
						&& that_present_system_info && this.systemInfo.isEqualTo(other.systemInfo));
				if (equal) {
					boolean this_present_app_info = hasAppInfo();
					boolean that_present_app_info = other.hasAppInfo();
					equal = (!this_present_app_info && !that_present_app_info) ? true
							: (this_present_app_info && that_present_app_info && this.appInfo
									.isEqualTo(other.appInfo));
				}
			}
		}
		return equal;
	}

	@Override
	public void write(BinaryProtocol oprot) {
		validate();
		oprot.writeStructBegin(STRUCT_DESC);
		if (deviceInfo != null) {
			oprot.writeFieldBegin(DEVICE_INFO_FIELD);
			// The nested record writes itself between this field's begin and end calls, the same
			// span that read hands to the nested read.
			deviceInfo.write(oprot);
			oprot.writeFieldEnd();
		}
		if (systemInfo != null) {
			oprot.writeFieldBegin(SYSTEM_INFO_FIELD);
			systemInfo.write(oprot);
			oprot.writeFieldEnd();
		}
		if (appInfo != null) {
			oprot.writeFieldBegin(APP_INFO_FIELD);
			appInfo.write(oprot);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	public boolean hasSystemInfo() {
		return (this.systemInfo != null);
	}

	public boolean hasAppInfo() {
		return (this.appInfo != null);
	}

	/**
	 * Rejects other types before delegating to isEqualTo.
	 */
	@Override
	public boolean equals(Object that) {
		boolean equal = false;
		if (that != null && that instanceof AppReport) {
			equal = isEqualTo((AppReport) that);
		}
		return equal;
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
