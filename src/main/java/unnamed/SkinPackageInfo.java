/*
 * Describes one downloadable skin package: three optional strings (id, url and md5) and three
 * numbers (length, update time and download count). read decodes protocol fields 1 to 6, skipping
 * any whose wire type does not match; write always emits the three numbers and each string only
 * when non-null; readFromJson fills the same fields from a JSON object. Equality compares all six
 * values, treating two absent strings as equal.
 */
package unnamed;

import org.json.JSONObject;

public class SkinPackageInfo implements ProtocolStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  // field types: 8 = i32, 10 = i64, 11 = string
  private static final FieldDesc ID_FIELD_DESC = new FieldDesc("", (byte)11, (short)1);
  private static final FieldDesc URL_FIELD_DESC = new FieldDesc("", (byte)11, (short)2);
  private static final FieldDesc MD5_FIELD_DESC = new FieldDesc("", (byte)11, (short)3);
  private static final FieldDesc LENGTH_FIELD_DESC = new FieldDesc("", (byte)10, (short)4);
  private static final FieldDesc UPDATE_TIME_FIELD_DESC = new FieldDesc("", (byte)10, (short)5);
  private static final FieldDesc DOWNLOADS_FIELD_DESC = new FieldDesc("", (byte)8, (short)6);

  /**
   * Presence flags for the three numeric fields, indexed by the constants below; the string fields
   * use null instead.
   */
  private boolean[] issetBitfield = new boolean[3];

  private static final int __LENGTH_ISSET_ID = 0;
  private static final int __UPDATETIME_ISSET_ID = 1;
  private static final int __DOWNLOADS_ISSET_ID = 2;

  /**
   * Mapped to protocol field 1 and to the JSON key "id", not "skinId".
   */
  private String skinId;
  private String url;
  private String md5;
  private long length;
  private long updateTime;
  private int downloads;

  public SkinPackageInfo()
  {
  }

  public void validate()
  {
  }

  /**
   * Fields absent from the input keep their current values; for a new instance the numbers stay 0
   * and the strings null.
   */
  public void read(BinaryProtocol iprot) throws BaseException
  {
    iprot.readStructBegin();
    while (true) {
      FieldDesc field = iprot.readFieldBegin();
      // field type 0 marks the end of the struct
      if (field.type == 0) {
        break;
      }
      switch (field.id) {
      case 1:
        if (field.type == 11) {
          skinId = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == 11) {
          url = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == 11) {
          md5 = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4:
        if (field.type == 10) {
          length = iprot.readI64();
          setLengthIsSet(true);
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 5:
        if (field.type == 10) {
          updateTime = iprot.readI64();
          setUpdateTimeIsSet(true);
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 6:
        // downloads is a 32-bit field (type 8) while length and updateTime are 64-bit (type 10),
        // so a field 6 sent as type 10 is skipped.
        if (field.type == 8) {
          downloads = iprot.readI32();
          setDownloadsIsSet(true);
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      // Unknown field ids are skipped, so input with extra fields still decodes.
      default:
        ProtocolUtil.skip(iprot, field.type);
        break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }

  public void write(BinaryProtocol oprot)
  {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (skinId != null) {
      oprot.writeFieldBegin(ID_FIELD_DESC);
      oprot.writeString(skinId);
      oprot.writeFieldEnd();
    }
    if (url != null) {
      oprot.writeFieldBegin(URL_FIELD_DESC);
      oprot.writeString(url);
      oprot.writeFieldEnd();
    }
    if (md5 != null) {
      oprot.writeFieldBegin(MD5_FIELD_DESC);
      oprot.writeString(md5);
      oprot.writeFieldEnd();
    }
    // The numbers are written even when never set, so an unset length goes out as 0 and reads back
    // as a set 0.
    oprot.writeFieldBegin(LENGTH_FIELD_DESC);
    oprot.writeI64(length);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(UPDATE_TIME_FIELD_DESC);
    oprot.writeI64(updateTime);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(DOWNLOADS_FIELD_DESC);
    oprot.writeI32(downloads);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public boolean isSetSkinId()
  {
    return skinId != null;
  }

  public boolean isSetUrl()
  {
    return url != null;
  }

  public boolean isSetMd5()
  {
    return md5 != null;
  }

  public void setLengthIsSet(boolean value)
  {
    issetBitfield[__LENGTH_ISSET_ID] = value;
  }

  public void setUpdateTimeIsSet(boolean value)
  {
    issetBitfield[__UPDATETIME_ISSET_ID] = value;
  }

  public void setDownloadsIsSet(boolean value)
  {
    issetBitfield[__DOWNLOADS_ISSET_ID] = value;
  }

  public boolean isEqualTo(SkinPackageInfo otherStruct)
  {
    boolean ret = false;
    if (otherStruct != null) {
      boolean this_present_skinId = isSetSkinId();
      boolean other_present_skinId = otherStruct.isSetSkinId();
      // Checks run in order id, url, md5, then the numbers, and stop at the first mismatch; for
      // example ids "a" and "a" with urls null and "u" give false without reaching md5.
      if ((!this_present_skinId && !other_present_skinId) ||
          (this_present_skinId && other_present_skinId && skinId.equals(otherStruct.skinId))) {
        boolean this_present_url = isSetUrl();
        boolean other_present_url = otherStruct.isSetUrl();
        if ((!this_present_url && !other_present_url) ||
            (this_present_url && other_present_url && url.equals(otherStruct.url))) {
          boolean this_present_md5 = isSetMd5();
          boolean other_present_md5 = otherStruct.isSetMd5();
          if ((!this_present_md5 && !other_present_md5) ||
              (this_present_md5 && other_present_md5 && md5.equals(otherStruct.md5))) {
            // Numeric fields compare by value only; their presence flags are not part of equality.
            if (length == otherStruct.length &&
                updateTime == otherStruct.updateTime &&
                downloads == otherStruct.downloads) {
              ret = true;
            }
          }
        }
      }
    }
    return ret;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    return (that != null && that instanceof SkinPackageInfo) ? isEqualTo((SkinPackageInfo)that) : false;
  }
  
  public void readFromJson(JSONObject json) throws BaseException {
    validate();
    try {
      // Each string is replaced only when its key is present, leaving an earlier value otherwise.
      if (json.has("id")) {
        skinId = json.optString("id");
      }
      if (json.has("url")) {
        url = json.optString("url");
      }
      if (json.has("md5")) {
        md5 = json.optString("md5");
      }
      // Missing numeric keys read as 0 through optLong and optInt, and the flags are set either
      // way; for {"id":"x"} the result is length 0, updateTime 0 and downloads 0.
      length = json.optLong("length");
      setLengthIsSet(true);
      updateTime = json.optLong("updateTime");
      setUpdateTimeIsSet(true);
      downloads = json.optInt("downloads");
      setDownloadsIsSet(true);
    } catch (Exception e) {
      // Any exception raised while reading is wrapped in BaseException.
      throw new BaseException(e);
    }
  }
  
}
