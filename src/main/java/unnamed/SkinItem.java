/*
 * Describes one skin entry: an integer id, a LocalizedName, two image URL strings, a double price,
 * three integers (status, extra and sequence) and a nested SkinPackageInfo. The object fields are
 * optional and skipped when null. The five primitives are always written and always compared,
 * since a primitive has no null to mark absence. fromJson and read record the primitives they
 * assign in issetBits, but write and isEqualTo use only the primitive values.
 */
package unnamed;

import org.json.JSONObject;

public class SkinItem implements ProtocolStruct {
  // Wire type codes: 0 = stop, 4 = double, 8 = i32, 11 = string, 12 = struct
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  private static final FieldDesc ID_FIELD_DESC =
      new FieldDesc("", (byte) 8, (short) 1);
  private static final FieldDesc NAME_FIELD_DESC =
      new FieldDesc("", (byte) 12, (short) 2);
  private static final FieldDesc DESC_IMG_URL_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 3);
  private static final FieldDesc PRICE_FIELD_DESC =
      new FieldDesc("", (byte) 4, (short) 4);
  private static final FieldDesc STATUS_FIELD_DESC =
      new FieldDesc("", (byte) 8, (short) 5);
  /**
   * Ids run from 1 to 10 with no 6, so an incoming field 6 falls to read's default branch and is
   * skipped.
   */
  private static final FieldDesc EXTRA_FIELD_DESC =
      new FieldDesc("", (byte) 8, (short) 7);
  private static final FieldDesc SEQUENCE_FIELD_DESC =
      new FieldDesc("", (byte) 8, (short) 8);
  private static final FieldDesc PACKAGE_INFO_FIELD_DESC =
      new FieldDesc("", (byte) 12, (short) 9);
  private static final FieldDesc DESC_IMG_URL2_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 10);

  private static final int __ID_ISSET_ID = 0;
  private static final int __PRICE_ISSET_ID = 1;
  private static final int __STATUS_ISSET_ID = 2;
  private static final int __EXTRA_ISSET_ID = 3;
  private static final int __SEQUENCE_ISSET_ID = 4;

  /**
   * One flag per primitive field, indexed by the __*_ISSET_ID constants 0 to 4. The length 5 must
   * grow if another index is added.
   */
  private boolean[] issetBits = new boolean[5];

  private int id;

  private LocalizedName name;

  private String descImgUrl;

  private double price;

  private int status;

  private int extra;

  private int sequence;

  private SkinPackageInfo packageInfo;

  private String descImgUrl2;

  public void validate() {

  }

  /**
   * Primitives are assigned unconditionally: optInt gives 0 and optDouble gives NaN for a missing
   * key, and each set flag becomes true either way. An empty object {} therefore yields id 0,
   * price NaN and all five flags set, while name, both URLs and packageInfo stay null.
   */
  public void fromJson(JSONObject json) throws BaseException {
    validate();
    try {
      id = json.optInt("id");
      setIdSet(true);
      if (json.has("name")) {
        name = new LocalizedName();
        name.fromJson(json.optJSONObject("name"));
      }
      if (json.has("descImgUrl")) {
        descImgUrl = json.optString("descImgUrl");
      }
      price = json.optDouble("price");
      setPriceSet(true);
      status = json.optInt("status");
      setStatusSet(true);
      extra = json.optInt("extra");
      setExtraSet(true);
      sequence = json.optInt("sequence");
      setSequenceSet(true);
      if (json.has("packageInfo")) {
        packageInfo = new SkinPackageInfo();
        // SkinPackageInfo is filled through its readFromJson. A packageInfo key holding a
        // non-object reaches it as null, because optJSONObject returns null in that case.
        packageInfo.readFromJson(json.optJSONObject("packageInfo"));
      }
      if (json.has("descImgUrl2")) {
        descImgUrl2 = json.optString("descImgUrl2");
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
        FieldDesc _field = _iprot.readFieldBegin();
        if (_field.type == 0) { 
          break;
        }
        // Unlike fromJson, read sets a flag only when its field arrives with the expected type. A
        // stream without field 5 leaves status at its prior value and its flag unchanged.
        switch (_field.id) {
          case 1:
            if (_field.type == 8) {
              id = _iprot.readI32();
              setIdSet(true);
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 2:
            if (_field.type == 12) {
              name = new LocalizedName();
              name.read(_iprot);
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 3:
            if (_field.type == 11) {
              descImgUrl = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 4:
            if (_field.type == 4) {
              price = _iprot.readDouble();
              setPriceSet(true);
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 5:
            if (_field.type == 8) {
              status = _iprot.readI32();
              setStatusSet(true);
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 7:
            if (_field.type == 8) {
              extra = _iprot.readI32();
              setExtraSet(true);
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 8:
            if (_field.type == 8) {
              sequence = _iprot.readI32();
              setSequenceSet(true);
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 9:
            if (_field.type == 12) {
              packageInfo = new SkinPackageInfo();
              packageInfo.read(_iprot);
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 10:
            if (_field.type == 11) {
              descImgUrl2 = _iprot.readString();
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

  /**
   * The flag array is written only here, in the sibling setters and through the two readers.
   */
  public void setIdSet(boolean isset) {
    issetBits[__ID_ISSET_ID] = isset;
  }

  public boolean hasName() {
    return name != null;
  }

  public boolean isEqualTo(SkinItem other) {
    if (other == null) {
      return false;
    }

    // Primitives are compared directly with no presence check. Items differing only in status (0
    // versus 2) are unequal, while an unset id and an id of 0 compare equal.
    if (this.id != other.id) {
      return false;
    }

    boolean ename = hasName();
    boolean oname = other.hasName();
    if ((ename || oname) && !(ename && oname && this.name.isEqualTo(other.name))) {
      return false;
    }

    boolean edescImgUrl = hasDescImgUrl();
    boolean odescImgUrl = other.hasDescImgUrl();
    if ((edescImgUrl || odescImgUrl) && !(edescImgUrl && odescImgUrl && this.descImgUrl.equals(other.descImgUrl))) {
      return false;
    }

    // Uses the double != operator, so 0.0 and -0.0 match and a NaN price never matches any value.
    if (this.price != other.price) {
      return false;
    }

    if (this.status != other.status) {
      return false;
    }

    if (this.extra != other.extra) {
      return false;
    }

    if (this.sequence != other.sequence) {
      return false;
    }

    boolean epackageInfo = hasPackageInfo();
    boolean opackageInfo = other.hasPackageInfo();
    if ((epackageInfo || opackageInfo) && !(epackageInfo && opackageInfo && this.packageInfo.isEqualTo(other.packageInfo))) {
      return false;
    }

    boolean edescImgUrl2 = hasDescImgUrl2();
    boolean odescImgUrl2 = other.hasDescImgUrl2();
    if ((edescImgUrl2 || odescImgUrl2) && !(edescImgUrl2 && odescImgUrl2 && this.descImgUrl2.equals(other.descImgUrl2))) {
      return false;
    }

    return true;
  }

  @Override
  public void write(BinaryProtocol _oprot)
      throws BaseException {
    validate();

    _oprot.writeStructBegin(STRUCT_DESC);
    // The five primitive fields are written unconditionally, so a fresh SkinItem still encodes id,
    // price, status, extra and sequence as zeros. The other fields are written in id order and
    // only when non-null.
    _oprot.writeFieldBegin(ID_FIELD_DESC);
    _oprot.writeI32(id);
    _oprot.writeFieldEnd();
    if (name != null) {
      _oprot.writeFieldBegin(NAME_FIELD_DESC);
      name.write(_oprot);
      _oprot.writeFieldEnd();
    }
    if (descImgUrl != null) {
      _oprot.writeFieldBegin(DESC_IMG_URL_FIELD_DESC);
      _oprot.writeString(descImgUrl);
      _oprot.writeFieldEnd();
    }
    _oprot.writeFieldBegin(PRICE_FIELD_DESC);
    _oprot.writeDouble(price);
    _oprot.writeFieldEnd();
    _oprot.writeFieldBegin(STATUS_FIELD_DESC);
    _oprot.writeI32(status);
    _oprot.writeFieldEnd();
    _oprot.writeFieldBegin(EXTRA_FIELD_DESC);
    _oprot.writeI32(extra);
    _oprot.writeFieldEnd();
    _oprot.writeFieldBegin(SEQUENCE_FIELD_DESC);
    _oprot.writeI32(sequence);
    _oprot.writeFieldEnd();
    if (packageInfo != null) {
      _oprot.writeFieldBegin(PACKAGE_INFO_FIELD_DESC);
      packageInfo.write(_oprot);
      _oprot.writeFieldEnd();
    }
    if (descImgUrl2 != null) {
      _oprot.writeFieldBegin(DESC_IMG_URL2_FIELD_DESC);
      _oprot.writeString(descImgUrl2);
      _oprot.writeFieldEnd();
    }
    // The stop marker ends the field loop in read. Nested LocalizedName and SkinPackageInfo
    // structs end with their own markers inside their write calls.
    _oprot.writeFieldStop();
    _oprot.writeStructEnd();
  }

  public void setPriceSet(boolean isset) {
    issetBits[__PRICE_ISSET_ID] = isset;
  }

  public boolean hasDescImgUrl() {
    return descImgUrl != null;
  }

  public void setStatusSet(boolean isset) {
    issetBits[__STATUS_ISSET_ID] = isset;
  }

  public boolean hasPackageInfo() {
    return packageInfo != null;
  }

  public void setExtraSet(boolean isset) {
    issetBits[__EXTRA_ISSET_ID] = isset;
  }

  public boolean hasDescImgUrl2() {
    return descImgUrl2 != null;
  }

  public void setSequenceSet(boolean isset) {
    issetBits[__SEQUENCE_ISSET_ID] = isset;
  }

  @Override
  public boolean equals(Object _that) {
    if (_that == null || !(_that instanceof SkinItem))  {
      return false;
    }
    return isEqualTo((SkinItem)_that);
  }

  @Override
  public int hashCode() {
    // A constant keeps this consistent with equals for every combination of fields.
    return 0;
  }
}
