/*
 * Holds a set of app and device identity strings plus an integer package version, and moves them
 * between a tagged binary field stream (through write and read) and a flat JSON object (through
 * toJson). write and read share the field ids 1 to 6 declared in the FieldDesc constants, so a
 * value written by write comes back in the same field when read. String fields are optional and
 * are left out when null, while pkgVer is always emitted. isEqualTo compares the fields one by
 * one, and equals delegates to it.
 */
package unnamed;

import org.json.JSONObject;

public class AppIdentity implements ProtocolStruct {

	/**
	 * Slot of issetFlags that tracks pkgVer; setPkgVerIsSet writes the same slot using a literal
	 * 0.
	 */
	private static final int __PKG_VER_ISSET_ID = 0;
	private static final StructDesc STRUCT_DESC = new StructDesc("");
	private static final FieldDesc PKG_FIELD = new FieldDesc("", (byte) 11, (short) 1);
	/**
	 * Type code 8 is the one read decodes with readI32, so pkgVer travels as a 32-bit int under id
	 * 2.
	 */
	private static final FieldDesc PKG_VER_FIELD = new FieldDesc("", (byte) 8, (short) 2);
	private static final FieldDesc PUBID_FIELD = new FieldDesc("", (byte) 11, (short) 3);
	private static final FieldDesc DEVICE_ID_FIELD = new FieldDesc("", (byte) 11, (short) 4);
	private static final FieldDesc LC_FIELD = new FieldDesc("", (byte) 11, (short) 5);
	private static final FieldDesc LANG_FIELD = new FieldDesc("", (byte) 11, (short) 6);
	private int pkgVer;
	private String pkg;
	private String pubid;
	private String deviceId;
	private String lc;
	private String lang;
	/**
	 * Slot 0 becomes true once pkgVer is assigned by setPkgVer or by read; only
	 * setPkgVerIsSet(false) turns it back to false.
	 */
	private boolean[] issetFlags = new boolean[1];

	public void validate() {
	}

	/**
	 * Also flags pkgVer as set; the string setters need no flag because null already means absent.
	 */
	public void setPkgVer(int pkgVer) {
		this.pkgVer = pkgVer;
		setPkgVerIsSet(true);
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void toJson(JSONObject jsonObject) throws BaseException {
		validate();
		try {
			if (pkg != null) {
				jsonObject.put("pkg", pkg);
			}
			// Written unconditionally, so an unassigned version appears as 0 instead of being left
			// out.
			jsonObject.put("pkg_ver", Integer.valueOf(pkgVer));
			if (pubid != null) {
				jsonObject.put("pubid", pubid);
			}
			if (deviceId != null) {
				jsonObject.put("deviceid", deviceId);
			}
			if (lc != null) {
				jsonObject.put("lc", lc);
			}
			if (lang != null) {
				jsonObject.put("lang", lang);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Consumes fields until one of type 0 arrives, which is the marker write ends with. An unknown
	 * id, or a known id with an unexpected type, is skipped with ProtocolUtil.skip. Fields missing
	 * from the stream keep their current values.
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
				if (field.type == 11) {
					pkg = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 2:
				if (field.type == 8) {
					pkgVer = iprot.readI32();
					setPkgVerIsSet(true);
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 3:
				if (field.type == 11) {
					pubid = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 4:
				if (field.type == 11) {
					deviceId = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 5:
				if (field.type == 11) {
					lc = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 6:
				if (field.type == 11) {
					lang = iprot.readString();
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

	public void setPkgVerIsSet(boolean value) {
		this.issetFlags[0] = value;
	}

	public boolean hasPkg() {
		return (this.pkg != null);
	}

	/**
	 * A null field equals only another null. For example, pkg null on both sides and pkgVer 3 on
	 * both moves on to pubid, while pkg "a" against null returns false at once. issetFlags is not
	 * compared, so an unset pkgVer equals an explicit 0.
	 */
	public boolean isEqualTo(AppIdentity other) {
		boolean equal = false;
		if (other != null) {
			boolean this_present_pkg = hasPkg();
			boolean that_present_pkg = other.hasPkg();
			equal = (!this_present_pkg && !that_present_pkg) ? true : (this_present_pkg && that_present_pkg && this.pkg
					.equals(other.pkg));
			if (equal) {
				equal = (this.pkgVer == other.pkgVer);
				if (equal) {
					boolean this_present_pubid = hasPubid();
					boolean that_present_pubid = other.hasPubid();
					equal = (!this_present_pubid && !that_present_pubid) ? true : (this_present_pubid
							&& that_present_pubid && this.pubid.equals(other.pubid));
					if (equal) {
						boolean this_present_deviceId = hasDeviceId();
						boolean that_present_deviceId = other.hasDeviceId();
						equal = (!this_present_deviceId && !that_present_deviceId) ? true : (this_present_deviceId
								&& that_present_deviceId && this.deviceId.equals(other.deviceId));
						if (equal) {
							boolean this_present_lc = hasLc();
							boolean that_present_lc = other.hasLc();
							equal = (!this_present_lc && !that_present_lc) ? true : (this_present_lc && that_present_lc && this.lc
									.equals(other.lc));
							if (equal) {
								boolean this_present_lang = hasLang();
								boolean that_present_lang = other.hasLang();
								equal = (!this_present_lang && !that_present_lang) ? true : (this_present_lang
										&& that_present_lang && this.lang.equals(other.lang));
							}
						}
					}
				}
			}
		}
		return equal;
	}

	public void setPubid(String pubid) {
		this.pubid = pubid;
	}

	@Override
	public void write(BinaryProtocol oprot) {
		validate();
		oprot.writeStructBegin(STRUCT_DESC);
		if (pkg != null) {
			oprot.writeFieldBegin(PKG_FIELD);
			oprot.writeString(pkg);
			oprot.writeFieldEnd();
		}
		// Always sent, as in toJson, so reading this output marks pkgVer as set even when it was
		// never assigned here.
		oprot.writeFieldBegin(PKG_VER_FIELD);
		oprot.writeI32(pkgVer);
		oprot.writeFieldEnd();
		if (pubid != null) {
			oprot.writeFieldBegin(PUBID_FIELD);
			oprot.writeString(pubid);
			oprot.writeFieldEnd();
		}
		if (deviceId != null) {
			oprot.writeFieldBegin(DEVICE_ID_FIELD);
			oprot.writeString(deviceId);
			oprot.writeFieldEnd();
		}
		if (lc != null) {
			oprot.writeFieldBegin(LC_FIELD);
			oprot.writeString(lc);
			oprot.writeFieldEnd();
		}
		if (lang != null) {
			oprot.writeFieldBegin(LANG_FIELD);
			oprot.writeString(lang);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	public boolean hasPubid() {
		return (this.pubid != null);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean hasDeviceId() {
		return (this.deviceId != null);
	}

	public void setLc(String lc) {
		this.lc = lc;
	}

	public boolean hasLc() {
		return (this.lc != null);
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public boolean hasLang() {
		return (this.lang != null);
	}

	@Override
	public boolean equals(Object that) {
		boolean equal = false;
		if (that != null && that instanceof AppIdentity) {
			equal = isEqualTo((AppIdentity) that);
		}
		return equal;
	}

	/**
	 * One constant for all instances keeps equal objects at equal hash codes whatever their
	 * fields.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
}
