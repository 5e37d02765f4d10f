/*
 * Protocol struct for version data: integer version code, source, force and strategy, plus an
 * optional name, package info and URL. It is filled from a JSON object or read from and written to
 * a BinaryProtocol in a tagged format where each field carries an id and a type code, and unknown
 * or mistyped fields are skipped. The four int fields are marked in issetFlags when assigned,
 * while the three object fields count as present only when non-null, and isEqualTo compares along
 * the same lines.
 */
package unnamed;

import org.json.JSONObject;

public class VersionInfo implements ProtocolStruct{

	/**
	 * Empty, so the validate calls in fromJson, read and write check nothing.
	 */
	public void validate() {
	}
	
	/**
	 * Missing int keys become 0 through optInt yet are still marked as set, while object fields
	 * whose key is absent keep their current value.
	 */
	public void fromJson(JSONObject json) throws BaseException {
		validate();
		try {
			this.versionCode = json.optInt("versionCode");
			setVersionCodeSet(true);
			if(json.has("versionName"))
			this.versionName = json.optString("versionName");
			this.source = json.optInt("source");
			setSourceSet(true);
			this.force = json.optInt("force");
			setForceSet(true);
			this.strategy = json.optInt("strategy");
			setStrategySet(true);
			// optJSONObject returns null when the value is not an object, and that null is what
			// SkinPackageInfo.readFromJson then receives.
			if(json.has("packageInfo")){
				this.packageInfo = new SkinPackageInfo();
				this.packageInfo.readFromJson(json.optJSONObject("packageInfo"));
			}
			if(json.has("url"))
			this.url = json.optString("url");
		}
		catch (Exception e) {
			// Any failure, including one from the nested package info, surfaces as BaseException.
			throw new BaseException(e);
		}
	}
	
	public VersionInfo() {
	}

	/**
	 * Reads fields until one with type 0 appears; each known id is accepted only with the type
	 * code given in its field descriptor below, and any other id or type is skipped, so unexpected
	 * fields do not break reading.
	 */
	@Override
	public void read(BinaryProtocol iprot_) throws BaseException{
		iprot_.readStructBegin();
		while(true) {
			FieldDesc __fieldDesc = iprot_.readFieldBegin();
			// type 0 marks the end of the fields
			if(__fieldDesc.type == 0) {
				break;
			}
			// e.g. id 4 with type 8 sets force and marks it set, while id 4 with type 11 is
			// skipped and force keeps its old value.
			switch(__fieldDesc.id) {
			case 1:
				if(__fieldDesc.type == 8) {
					this.versionCode = iprot_.readI32();
					setVersionCodeSet(true);
				}
				else {
					ProtocolUtil.skip(iprot_, __fieldDesc.type);
				}
				break;
			case 2:
				if(__fieldDesc.type == 11) {
					this.versionName = iprot_.readString();
				}
				else {
					ProtocolUtil.skip(iprot_, __fieldDesc.type);
				}
				break;
			case 3:
				if(__fieldDesc.type == 8) {
					this.source = iprot_.readI32();
					setSourceSet(true);
				}
				else {
					ProtocolUtil.skip(iprot_, __fieldDesc.type);
				}
				break;
			case 4:
				if(__fieldDesc.type == 8) {
					this.force = iprot_.readI32();
					setForceSet(true);
				}
				else {
					ProtocolUtil.skip(iprot_, __fieldDesc.type);
				}
				break;
			case 5:
				if(__fieldDesc.type == 8) {
					this.strategy = iprot_.readI32();
					setStrategySet(true);
				}
				else {
					ProtocolUtil.skip(iprot_, __fieldDesc.type);
				}
				break;
			case 6:
				if(__fieldDesc.type == 12) {
					this.packageInfo = new SkinPackageInfo();
					this.packageInfo.read(iprot_);
				}
				else {
					ProtocolUtil.skip(iprot_, __fieldDesc.type);
				}
				break;
			case 7:
				if(__fieldDesc.type == 11) {
					this.url = iprot_.readString();
				}
				else {
					ProtocolUtil.skip(iprot_, __fieldDesc.type);
				}
				break;
			default:
				ProtocolUtil.skip(iprot_, __fieldDesc.type);
				break;
			}
			// Called for every field, skipped ones included, to keep the reader aligned.
			iprot_.readFieldEnd();
		}
		iprot_.readStructEnd();
		validate();
	}

	/**
	 * read assigns only the fields it finds, so reading into a used instance keeps the values of
	 * any others.
	 */
	private int versionCode;
	private String versionName;
	private int source;
	private int force;
	private int strategy;
	private SkinPackageInfo packageInfo;
	private String url;

	private static final int __VERSIONCODE_ISSET_ID = 0;
	private static final int __SOURCE_ISSET_ID = 1;
	private static final int __FORCE_ISSET_ID = 2;
	private static final int __STRATEGY_ISSET_ID = 3;
	/**
	 * One flag per int field, indexed by the IDs above; set to true whenever fromJson or read
	 * assigns the matching int.
	 */
	private boolean[] issetFlags = new boolean[4];
	public void setVersionCodeSet(boolean isSet) {
		issetFlags[__VERSIONCODE_ISSET_ID] = isSet;
	}

	public void setSourceSet(boolean isSet) {
		issetFlags[__SOURCE_ISSET_ID] = isSet;
	}

	public void setForceSet(boolean isSet) {
		issetFlags[__FORCE_ISSET_ID] = isSet;
	}

	public void setStrategySet(boolean isSet) {
		issetFlags[__STRATEGY_ISSET_ID] = isSet;
	}

	public boolean hasVersionName() {
		return versionName != null;
	}

	public boolean hasPackageInfo() {
		return packageInfo != null;
	}

	public boolean hasUrl() {
		return url != null;
	}

	/**
	 * Equal only to another VersionInfo whose fields match under isEqualTo.
	 */
	@Override
	public boolean equals(Object that) {
		if(that == null)
			return false;
		if(that instanceof VersionInfo)
			return this.isEqualTo((VersionInfo)that);
		return false;
	}

	// field types: 8 = i32, 11 = string, 12 = struct
	private static final StructDesc STRUCT_DESC = new StructDesc("");
	private static final FieldDesc VERSION_CODE_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 1);
	private static final FieldDesc VERSION_NAME_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 2);
	private static final FieldDesc SOURCE_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 3);
	private static final FieldDesc FORCE_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 4);
	private static final FieldDesc STRATEGY_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 5);
	private static final FieldDesc PACKAGE_INFO_FIELD_DESC = new FieldDesc("", (byte) 12, (short) 6);
	private static final FieldDesc URL_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 7);

	/**
	 * Int fields are always compared by value; each object field must be null on both sides, or
	 * non-null and equal on both, e.g. a null url against an empty url is unequal.
	 */
	public boolean isEqualTo(VersionInfo that) {
		if(that == null)
			return false;

		boolean this_present_versionCode = true;
		boolean that_present_versionCode = true;
		if(this_present_versionCode || that_present_versionCode) {
			if(!(this_present_versionCode && that_present_versionCode))
				return false;
			if(this.versionCode != that.versionCode)
				return false;
		}

		boolean this_present_versionName = true && this.hasVersionName();
		boolean that_present_versionName = true && that.hasVersionName();
		if(this_present_versionName || that_present_versionName) {
			if(!(this_present_versionName && that_present_versionName))
				return false;
			if(!this.versionName.equals(that.versionName))
				return false;
		}

		boolean this_present_source = true;
		boolean that_present_source = true;
		if(this_present_source || that_present_source) {
			if(!(this_present_source && that_present_source))
				return false;
			if(this.source != that.source)
				return false;
		}

		boolean this_present_force = true;
		boolean that_present_force = true;
		if(this_present_force || that_present_force) {
			if(!(this_present_force && that_present_force))
				return false;
			if(this.force != that.force)
				return false;
		}

		boolean this_present_strategy = true;
		boolean that_present_strategy = true;
		if(this_present_strategy || that_present_strategy) {
			if(!(this_present_strategy && that_present_strategy))
				return false;
			if(this.strategy != that.strategy)
				return false;
		}

		boolean this_present_packageInfo = true && this.hasPackageInfo();
		boolean that_present_packageInfo = true && that.hasPackageInfo();
		if(this_present_packageInfo || that_present_packageInfo) {
			if(!(this_present_packageInfo && that_present_packageInfo))
				return false;
			if(!this.packageInfo.isEqualTo(that.packageInfo))
				return false;
		}

		boolean this_present_url = true && this.hasUrl();
		boolean that_present_url = true && that.hasUrl();
		if(this_present_url || that_present_url) {
			if(!(this_present_url && that_present_url))
				return false;
			if(!this.url.equals(that.url))
				return false;
		}

		return true;
	}

	/**
	 * Writes fields in id order: the four ints always, each object field only when non-null, then
	 * the stop marker; a reader therefore leaves omitted object fields untouched.
	 */
	@Override
	public void write(BinaryProtocol oprot_) {
		validate();
		oprot_.writeStructBegin(STRUCT_DESC);
		oprot_.writeFieldBegin(VERSION_CODE_FIELD_DESC);
		oprot_.writeI32(this.versionCode);
		oprot_.writeFieldEnd();
		if(this.versionName != null) {
			oprot_.writeFieldBegin(VERSION_NAME_FIELD_DESC);
			oprot_.writeString(this.versionName);
			oprot_.writeFieldEnd();
		}
		oprot_.writeFieldBegin(SOURCE_FIELD_DESC);
		oprot_.writeI32(this.source);
		oprot_.writeFieldEnd();
		oprot_.writeFieldBegin(FORCE_FIELD_DESC);
		oprot_.writeI32(this.force);
		oprot_.writeFieldEnd();
		oprot_.writeFieldBegin(STRATEGY_FIELD_DESC);
		oprot_.writeI32(this.strategy);
		oprot_.writeFieldEnd();
		if(this.packageInfo != null) {
			oprot_.writeFieldBegin(PACKAGE_INFO_FIELD_DESC);
			this.packageInfo.write(oprot_);
			oprot_.writeFieldEnd();
		}
		if(this.url != null) {
			oprot_.writeFieldBegin(URL_FIELD_DESC);
			oprot_.writeString(this.url);
			oprot_.writeFieldEnd();
		}
		oprot_.writeFieldStop();
		oprot_.writeStructEnd();
	}

	/**
	 * A constant hash agrees with any equals, because equal objects always share it.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
}
