/*
 * Carries three optional strings (country, city and language) that are set through setters and
 * encoded as a tagged binary struct under ids 1, 2 and 3, or as JSON. write emits only the
 * non-null fields and then a stop marker. read fills fields by id until it reaches that marker, so
 * a round trip keeps null fields null. Equality compares the three strings pairwise.
 */
package unnamed;

import org.json.JSONObject;

public class GeoInfo implements ProtocolStruct {
  // Wire type codes: 0 = stop, 11 = string
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  private static final FieldDesc COUNTRY_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 1);
  private static final FieldDesc CITY_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 2);
  private static final FieldDesc LANG_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 3);

  private String country;

  private String city;

  private String lang;

  public void validate() {

  }

  /**
   * Keys are written only for non-null fields, so a GeoInfo with only country set yields a one-key
   * object. Failures from the JSON library are rethrown as BaseException.
   */
  public void toJson(JSONObject json) throws BaseException {
    validate();
    try {
      if (country != null) {
        json.put("country", country);
      }
      if (city != null) {
        json.put("city", city);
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
        // Each pass reads one field header. Type 0 is the stop marker, and it leaves the loop
        // before readFieldEnd is called.
        FieldDesc _field = _iprot.readFieldBegin();
        if (_field.type == 0) { 
          break;
        }
        switch (_field.id) {
          case 1:
            if (_field.type == 11) {
              country = _iprot.readString();
            } else {
              // An id 1 that carries a non-string type is consumed and dropped, and country keeps
              // its previous value.
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 2:
            if (_field.type == 11) {
              city = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 3:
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

  public boolean hasCountry() {
    return country != null;
  }

  public boolean isEqualTo(GeoInfo other) {
    if (other == null) {
      return false;
    }

    boolean ecountry = hasCountry();
    boolean ocountry = other.hasCountry();
    // Null on both sides matches. Null on one side only, or differing text, returns false, so a
    // country set on one object and unset on the other makes the objects unequal.
    if ((ecountry || ocountry) && !(ecountry && ocountry && this.country.equals(other.country))) {
      return false;
    }

    boolean ecity = hasCity();
    boolean ocity = other.hasCity();
    if ((ecity || ocity) && !(ecity && ocity && this.city.equals(other.city))) {
      return false;
    }

    boolean elang = hasLang();
    boolean olang = other.hasLang();
    if ((elang || olang) && !(elang && olang && this.lang.equals(other.lang))) {
      return false;
    }

    return true;
  }

  public boolean hasCity() {
    return city != null;
  }

  /**
   * Passing null removes the field from both write and toJson output.
   */
  public void setCountry(String country) {
      this.country = country;
  }
  @Override
  public void write(BinaryProtocol _oprot) {
    validate();

    _oprot.writeStructBegin(STRUCT_DESC);
    if (country != null) {
      _oprot.writeFieldBegin(COUNTRY_FIELD_DESC);
      _oprot.writeString(country);
      _oprot.writeFieldEnd();
    }
    if (city != null) {
      _oprot.writeFieldBegin(CITY_FIELD_DESC);
      _oprot.writeString(city);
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

  public void setCity(String city)
  {
      this.city =city;
  }
  
  public void setLang(String lang)
  {
      this.lang =lang;
  }
  
  @Override
  public boolean equals(Object _that) {
    if (_that == null || !(_that instanceof GeoInfo))  {
      return false;
    }
    return isEqualTo((GeoInfo)_that);
  }

  @Override
  public int hashCode() {
    // The same value for every instance, which keeps this consistent with equals.
    return 0;
  }
}
