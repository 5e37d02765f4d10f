/*
 * Holds one optional string setting and moves it between objects, the binary field protocol and a
 * parsed JSON object. The value starts as "%10", so a fresh or partly decoded instance still holds
 * a string, and each reader replaces it only when the input supplies it.
 */
package unnamed;

import org.json.JSONObject;

public class SkinConfig implements ProtocolStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  // field type 11 is a string
  private static final FieldDesc GRAY_EXTERNAL_SKIN_FIELD_DESC = new FieldDesc("", (byte)11, (short)1);

  /**
   * Because of this default, isSetGrayExternalSkin is true on a new instance and write emits field
   * 1.
   */
  private String grayExternalSkin = "%10";

  public SkinConfig()
  {
  }

  public void validate()
  {
  }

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
        // A field 1 of another wire type is skipped, and the default or earlier value stays.
        if (field.type == 11) {
          grayExternalSkin = iprot.readString();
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

  public void write(BinaryProtocol oprot)
  {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (grayExternalSkin != null) {
      oprot.writeFieldBegin(GRAY_EXTERNAL_SKIN_FIELD_DESC);
      oprot.writeString(grayExternalSkin);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public boolean isSetGrayExternalSkin()
  {
    return grayExternalSkin != null;
  }

  public boolean isEqualTo(SkinConfig otherStruct)
  {
    boolean ret = false;
    if (otherStruct != null) {
      boolean this_present_grayExternalSkin = isSetGrayExternalSkin();
      boolean other_present_grayExternalSkin = otherStruct.isSetGrayExternalSkin();
      // Two null values match; otherwise both must be non-null and equal by String.equals.
      if ((!this_present_grayExternalSkin && !other_present_grayExternalSkin) ||
          (this_present_grayExternalSkin && other_present_grayExternalSkin && grayExternalSkin.equals(otherStruct.grayExternalSkin))) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * All instances hash to 0, which always agrees with equals.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    return (that != null && that instanceof SkinConfig) ? isEqualTo((SkinConfig)that) : false;
  }
  
  public void readFromJson(JSONObject json) throws BaseException {
    validate();
    try {
      // Without the key the current value, initially the default, is kept.
      if (json.has("grayExternalSkin")) {
        grayExternalSkin = json.optString("grayExternalSkin");
      }
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

}
