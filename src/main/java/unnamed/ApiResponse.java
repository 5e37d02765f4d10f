/*
 * Holds a response status made of an integer code, an optional message string and a 64-bit
 * timestamp, and moves it between objects, the binary field protocol and a parsed JSON object.
 * read walks tagged fields until the stop marker and keeps only those whose id and wire type
 * match. write emits code and timestamp every time and the message only when it is non-null.
 * Equality compares all three values, with two absent messages counting as equal.
 */
package unnamed;

import org.json.JSONObject;

public class ApiResponse implements ProtocolStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  // field types: 8 = i32, 10 = i64, 11 = string
  private static final FieldDesc CODE_FIELD_DESC = new FieldDesc("", (byte)8, (short)1);
  private static final FieldDesc MSG_FIELD_DESC = new FieldDesc("", (byte)11, (short)2);
  private static final FieldDesc TIMESTAMP_FIELD_DESC = new FieldDesc("", (byte)10, (short)3);

  /**
   * Slot 0 tracks code and slot 1 tracks timestamp, using the index constants below; read and
   * readFromJson set them right after assigning the value.
   */
  private boolean[] issetBitfield = new boolean[2];

  private static final int __CODE_ISSET_ID = 0;
  private static final int __TIMESTAMP_ISSET_ID = 1;

  private int code;

  private String msg;
  private long timestamp;

  public ApiResponse()
  {
  }

  public int getCode()
  {
    return code;
  }

  public void validate()
  {
  }

  /**
   * Fields absent from the input keep whatever values this instance already had, and a repeated
   * field id overwrites the earlier value.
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
        // A field with id 1 but another wire type, for example a string, is skipped rather than
        // read into code.
        if (field.type == 8) {
          code = iprot.readI32();
          setCodeIsSet(true);
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == 11) {
          msg = iprot.readString();
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == 10) {
          timestamp = iprot.readI64();
          setTimestampIsSet(true);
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

  /**
   * A null message is left out entirely, so a new instance decoded from this output reports
   * isSetMsg false.
   */
  public void write(BinaryProtocol oprot)
  {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(CODE_FIELD_DESC);
    oprot.writeI32(code);
    oprot.writeFieldEnd();
    if (msg != null) {
      oprot.writeFieldBegin(MSG_FIELD_DESC);
      oprot.writeString(msg);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(TIMESTAMP_FIELD_DESC);
    oprot.writeI64(timestamp);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public void setCodeIsSet(boolean value)
  {
    issetBitfield[__CODE_ISSET_ID] = value;
  }

  public boolean isSetMsg()
  {
    return msg != null;
  }

  public void setTimestampIsSet(boolean value)
  {
    issetBitfield[__TIMESTAMP_ISSET_ID] = value;
  }

  public boolean isEqualTo(ApiResponse otherStruct)
  {
    boolean ret = false;
    if (otherStruct != null &&
        code == otherStruct.code) {
      boolean this_present_msg = isSetMsg();
      boolean other_present_msg = otherStruct.isSetMsg();
      // Two null messages match, a null against "" does not, and two non-null messages must be
      // equal by String.equals.
      if ((!this_present_msg && !other_present_msg) ||
          (this_present_msg && other_present_msg && msg.equals(otherStruct.msg))) {
        if (timestamp == otherStruct.timestamp) {
          ret = true;
        }
      }
    }
    return ret;
  }

  /**
   * Every instance hashes to 0, which always agrees with equals.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    return (that != null && that instanceof ApiResponse) ? isEqualTo((ApiResponse)that) : false;
  }
  
  public void readFromJson(JSONObject json) throws BaseException {
    validate();
    try {
      // optInt and optLong return 0 when the key is missing, so an empty JSON object gives code 0
      // and timestamp 0 with both flags set.
      code = json.optInt("code");
      setCodeIsSet(true);
      // msg is replaced only when the key exists; otherwise any earlier value stays.
      if (json.has("msg")) {
        msg = json.optString("msg");
      }
      timestamp = json.optLong("timestamp");
      setTimestampIsSet(true);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

}
