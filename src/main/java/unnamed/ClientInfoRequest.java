/*
 * Carries an AppReport and a language string and converts them to a tagged binary struct, under
 * field ids 1 and 2, or to JSON. write and read use the same ids, so a written request reads back
 * into an equal one. A null field is left out of both encodings rather than encoded as empty.
 * Nested AppReport values go through their own read, write and toJson.
 */
package unnamed;

import org.json.JSONObject;

public class ClientInfoRequest implements ProtocolStruct {
  // Wire type codes: 0 = stop, 11 = string, 12 = struct
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  private static final FieldDesc CLIENT_INFO_FIELD_DESC =
      new FieldDesc("", (byte) 12, (short) 1);
  private static final FieldDesc LANG_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 2);

  /**
   * Field id 1 on the wire. It stays null until the constructor or read sets it, and null means
   * the field is omitted.
   */
  private AppReport clientInfo;

  private String lang;
  
  public ClientInfoRequest() {
  }
  
  public ClientInfoRequest(AppReport clientInfo, String lang) {
      this();
      this.clientInfo = clientInfo;
      this.lang = lang;
  }
  
  public String getLang() {
      return this.lang;
  }

  public void validate() {

  }

  /**
   * The nested object is built first and added under clientInfo only when a report is present.
   * Exceptions from the JSON library or from AppReport.toJson are rethrown wrapped in
   * BaseException.
   */
  public void toJson(JSONObject json) throws BaseException {
    validate();
    try {
      if (clientInfo != null) {
        JSONObject clientInfoJSONObject = new JSONObject();
        clientInfo.toJson(clientInfoJSONObject);
        json.put("clientInfo", clientInfoJSONObject);
      }
      if (lang != null) {
        json.put("lang", lang);
      }
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void read(BinaryProtocol _iprot)
      throws BaseException {
    _iprot.readStructBegin();
    while (true) {
        // The loop ends on the stop marker that write emits last. Unknown ids and unexpected types
        // go to ProtocolUtil.skip, which consumes their bytes so the next readFieldBegin starts on
        // a field boundary.
        FieldDesc _field = _iprot.readFieldBegin();
        if (_field.type == 0) { 
          break;
        }
        switch (_field.id) {
          case 1:
            if (_field.type == 12) {
              clientInfo = new AppReport();
              clientInfo.read(_iprot);
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 2:
            if (_field.type == 11) {
              lang = _iprot.readString();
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

  public boolean hasClientInfo() {
    return clientInfo != null;
  }

  public boolean isEqualTo(ClientInfoRequest other) {
    if (other == null) {
      return false;
    }

    boolean eclientInfo = hasClientInfo();
    boolean oclientInfo = other.hasClientInfo();
    // Returns false when exactly one side has a report, or when both have one and they differ. Two
    // requests built with new ClientInfoRequest() match.
    if ((eclientInfo || oclientInfo) && !(eclientInfo && oclientInfo && this.clientInfo.isEqualTo(other.clientInfo))) {
      return false;
    }

    boolean elang = hasLang();
    boolean olang = other.hasLang();
    if ((elang || olang) && !(elang && olang && this.lang.equals(other.lang))) {
      return false;
    }

    return true;
  }

  @Override
  public void write(BinaryProtocol _oprot) {
    validate();

    _oprot.writeStructBegin(STRUCT_DESC);
    if (clientInfo != null) {
      _oprot.writeFieldBegin(CLIENT_INFO_FIELD_DESC);
      clientInfo.write(_oprot);
      _oprot.writeFieldEnd();
    }
    if (lang != null) {
      _oprot.writeFieldBegin(LANG_FIELD_DESC);
      _oprot.writeString(lang);
      _oprot.writeFieldEnd();
    }
    _oprot.writeFieldStop();
    _oprot.writeStructEnd();
  }

  public boolean hasLang() {
    return lang != null;
  }

  @Override
  public boolean equals(Object _that) {
    if (_that == null || !(_that instanceof ClientInfoRequest))  {
      return false;
    }
    return isEqualTo((ClientInfoRequest)_that);
  }

  @Override
  public int hashCode() {
    // A constant stays consistent with equals for every field combination.
    return 0;
  }
}
