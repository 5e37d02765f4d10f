/*
 * Holds three optional configuration strings under field ids 1, 2 and 3. They are filled either
 * from a JSON object by fromJson or from a tagged binary struct by read, and only write encodes
 * them back. Both readers assign a field only when its key or id appears, so absent inputs keep
 * the previous value, which is null on a fresh object. Only grayAnalyticsSdk has a getter. The
 * other two are seen only through write, the has checks and isEqualTo.
 */
package unnamed;

import org.json.JSONObject;

public class GrayConfig implements ProtocolStruct {
  // Wire type codes: 0 = stop, 11 = string
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  private static final FieldDesc GRAY_ANALYTICS_SDK_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 1);
  private static final FieldDesc GRAY_GA_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 2);
  private static final FieldDesc GRAY_MTA_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 3);

  private String grayAnalyticsSdk;

  private String grayGa;

  private String grayMta;

  public String getGrayAnalyticsSdk() {
    return this.grayAnalyticsSdk;
  }

  public void validate() {

  }

  /**
   * The has checks matter because optString returns the empty string for a missing key. Without
   * them, an absent key would become "" instead of leaving the field null and unwritten.
   */
  public void fromJson(JSONObject json) throws BaseException {
    validate();
    try {
      if (json.has("grayAnalyticsSdk")) {
        grayAnalyticsSdk = json.optString("grayAnalyticsSdk");
      }
      if (json.has("grayGa")) {
        grayGa = json.optString("grayGa");
      }
      if (json.has("grayMta")) {
        grayMta = json.optString("grayMta");
      }
    } catch (Exception e) {
      // Any exception from the JSON library comes out wrapped in BaseException, and fields
      // assigned before it keep their new values.
      throw new BaseException(e);
    }
  }

  @Override
  public void read(BinaryProtocol _iprot)
      throws BaseException {
    _iprot.readStructBegin();
    while (true) {
        FieldDesc _field = _iprot.readFieldBegin();
        if (_field.type == 0) { 
          break;
        }
        switch (_field.id) {
          case 1:
            if (_field.type == 11) {
              // A repeated id 1 in the stream overwrites the earlier value, so the last occurrence
              // wins.
              grayAnalyticsSdk = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 2:
            if (_field.type == 11) {
              grayGa = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 3:
            if (_field.type == 11) {
              grayMta = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          default:
            ProtocolUtil.skip(_iprot, _field.type);
            break;
        }
        _iprot.readFieldEnd();
    }
    _iprot.readStructEnd();

    validate();
  }

  public boolean hasGrayAnalyticsSdk() {
    return grayAnalyticsSdk != null;
  }

  public boolean isEqualTo(GrayConfig other) {
    if (other == null) {
      return false;
    }

    boolean egrayAnalyticsSdk = hasGrayAnalyticsSdk();
    boolean ograyAnalyticsSdk = other.hasGrayAnalyticsSdk();
    // Absent on both sides counts as equal. Present on one side only, or present on both with
    // different text, returns false.
    if ((egrayAnalyticsSdk || ograyAnalyticsSdk) && !(egrayAnalyticsSdk && ograyAnalyticsSdk && this.grayAnalyticsSdk.equals(other.grayAnalyticsSdk))) {
      return false;
    }

    boolean egrayGa = hasGrayGa();
    boolean ograyGa = other.hasGrayGa();
    if ((egrayGa || ograyGa) && !(egrayGa && ograyGa && this.grayGa.equals(other.grayGa))) {
      return false;
    }

    boolean egrayMta = hasGrayMta();
    boolean ograyMta = other.hasGrayMta();
    if ((egrayMta || ograyMta) && !(egrayMta && ograyMta && this.grayMta.equals(other.grayMta))) {
      return false;
    }

    return true;
  }

  @Override
  public void write(BinaryProtocol _oprot) {
    validate();

    // Fields are written in id order, each only when non-null. The trailing stop marker is what
    // read's loop waits for.
    _oprot.writeStructBegin(STRUCT_DESC);
    if (grayAnalyticsSdk != null) {
      _oprot.writeFieldBegin(GRAY_ANALYTICS_SDK_FIELD_DESC);
      _oprot.writeString(grayAnalyticsSdk);
      _oprot.writeFieldEnd();
    }
    if (grayGa != null) {
      _oprot.writeFieldBegin(GRAY_GA_FIELD_DESC);
      _oprot.writeString(grayGa);
      _oprot.writeFieldEnd();
    }
    if (grayMta != null) {
      _oprot.writeFieldBegin(GRAY_MTA_FIELD_DESC);
      _oprot.writeString(grayMta);
      _oprot.writeFieldEnd();
    }
    _oprot.writeFieldStop();
    _oprot.writeStructEnd();
  }

  public boolean hasGrayGa() {
    return grayGa != null;
  }

  public boolean hasGrayMta() {
    return grayMta != null;
  }

  @Override
  public boolean equals(Object _that) {
    if (_that == null || !(_that instanceof GrayConfig))  {
      return false;
    }
    return isEqualTo((GrayConfig)_that);
  }

  @Override
  public int hashCode() {
    // A constant stays consistent with equals whatever the field values.
    return 0;
  }
}
