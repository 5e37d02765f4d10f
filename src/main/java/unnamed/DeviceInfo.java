/*
 * Holds the device identifiers of one report and converts them to a JSON object and to and from
 * the binary protocol. Setters fill the members. write always sends field 1 and sends each string
 * field only when it is non-null. read rebuilds the members from a stream that ends at a stop
 * field, and toJson applies the same presence rule using named keys. The descriptors below pair
 * each member with its wire type and id, and the switch in read has to stay in step with them.
 * equals delegates to isEqualTo, which compares every member, while hashCode returns a constant.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Device struct sent in each client report: the channel code at id 1 and optional strings at ids
 * 2 to 11, filled through setters and sent as JSON or binary.
 */
public class DeviceInfo implements ProtocolStruct {
  // Wire type codes: 0 = stop, 8 = i32, 11 = string
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  /**
   * Field 1 is the only i32. write emits it even when channel was never set, so a reader always
   * finds it.
   */
  private static final FieldDesc CHANNEL_FIELD_DESC =
      new FieldDesc("", (byte) 8, (short) 1);
  /**
   * Ids 2 to 11 all carry type 11. If an id or type changes here, the matching case in read must
   * change too, or a reader will skip the value as unknown.
   */
  private static final FieldDesc IMEI_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 2);
  private static final FieldDesc IMSI_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 3);
  private static final FieldDesc MAC_ADDRESS_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 4);
  private static final FieldDesc SERIAL_NUMBER_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 5);
  private static final FieldDesc MODEL_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 6);
  private static final FieldDesc BRAND_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 7);
  private static final FieldDesc OS_VERSION_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 8);
  private static final FieldDesc EXTRA_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 9);
  private static final FieldDesc UNIQUE_ID_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 10);
  private static final FieldDesc ANDROID_ID_FIELD_DESC =
      new FieldDesc("", (byte) 11, (short) 11);

  /**
   * Stays 0 on a fresh object when it is never set and the read stream lacks field 1.
   */
  private int channel;

  /**
   * Each string member is null until it is set or read. Null means absent, so write and toJson
   * leave that field out.
   */
  private String imei;

  private String imsi;

  private String macAddress;

  private String serialNumber;

  private String model;

  private String brand;

  private String osVersion;

  private String extra;

  private String uniqueId;

  private String androidId;

  /**
   * It has no checks, so toJson, read and write, which all call it, accept every mix of set and
   * unset members.
   */
  public void validate() {

  }

  /**
   * The channel is always written; only non-null strings become JSON keys.
   */
  public void toJson(JSONObject json) throws BaseException {
    validate();
    try {
      // An int cannot be null, so the channel key is present in every JSON output, even at 0.
      json.put("channel", channel);
      if (imei != null) {
        json.put("imei", imei);
      }
      if (imsi != null) {
        json.put("imsi", imsi);
      }
      if (macAddress != null) {
        json.put("macAddress", macAddress);
      }
      if (serialNumber != null) {
        json.put("serialNumber", serialNumber);
      }
      if (model != null) {
        json.put("model", model);
      }
      if (brand != null) {
        json.put("brand", brand);
      }
      if (osVersion != null) {
        json.put("osVersion", osVersion);
      }
      if (extra != null) {
        json.put("extra", extra);
      }
      if (uniqueId != null) {
        json.put("uniqueId", uniqueId);
      }
      if (androidId != null) {
        json.put("androidId", androidId);
      }
    } catch (Exception e) {
      // JSONException from put, or anything else thrown inside the block, reaches callers wrapped
      // as one BaseException.
      throw new BaseException(e);
    }
  }

  /**
   * Repeated ids overwrite the earlier value; unknown ids and wrong types are skipped.
   */
  @Override
  public void read(BinaryProtocol _iprot)
      throws BaseException {
    // A read does not clear members first. Any id that never appears keeps its earlier value, so a
    // reused object can mix old data with new.
    _iprot.readStructBegin();
    while (true) {
        FieldDesc _field = _iprot.readFieldBegin();
        // The stop header carries no id or value, so the loop ends here without calling
        // readFieldEnd.
        if (_field.type == 0) {
          break;
        }
        switch (_field.id) {
          case 1:
            // Example: if id 1 arrives as type 11, it goes to skip, which reads and drops the
            // string and leaves channel unchanged.
            if (_field.type == 8) {
              channel = _iprot.readI32();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 2:
            if (_field.type == 11) {
              imei = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 3:
            if (_field.type == 11) {
              imsi = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 4:
            if (_field.type == 11) {
              macAddress = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 5:
            if (_field.type == 11) {
              serialNumber = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 6:
            if (_field.type == 11) {
              model = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 7:
            if (_field.type == 11) {
              brand = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 8:
            if (_field.type == 11) {
              osVersion = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 9:
            if (_field.type == 11) {
              extra = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 10:
            if (_field.type == 11) {
              uniqueId = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          case 11:
            if (_field.type == 11) {
              androidId = _iprot.readString();
            } else {
              ProtocolUtil.skip(_iprot, _field.type);
            }
            break;
          default:
            // Ids outside 1 to 11 are read and discarded whole, so a stream with extra fields
            // still parses.
            ProtocolUtil.skip(_iprot, _field.type);
            break;
        }
        // Ends each field, whether it was stored or skipped, before the next header is read.
        _iprot.readFieldEnd();
    }
    _iprot.readStructEnd();

    validate();
  }

  /**
   * Two absent strings count as equal, and a present value never equals an absent one.
   */
  public boolean isEqualTo(DeviceInfo other) {
    // The null test also covers direct callers of isEqualTo; equals never passes null.
    if (other == null || channel != other.channel) {
      return false;
    }
    // Example: if imei is null and other.imei is "a", the left branch is true and the method
    // returns false. If both are null, it moves on to the next member.
    if (imei == null ? other.imei != null : !imei.equals(other.imei)) {
      return false;
    }
    if (imsi == null ? other.imsi != null : !imsi.equals(other.imsi)) {
      return false;
    }
    if (macAddress == null ? other.macAddress != null : !macAddress.equals(other.macAddress)) {
      return false;
    }
    if (serialNumber == null ? other.serialNumber != null : !serialNumber.equals(other.serialNumber)) {
      return false;
    }
    if (model == null ? other.model != null : !model.equals(other.model)) {
      return false;
    }
    if (brand == null ? other.brand != null : !brand.equals(other.brand)) {
      return false;
    }
    if (osVersion == null ? other.osVersion != null : !osVersion.equals(other.osVersion)) {
      return false;
    }
    if (extra == null ? other.extra != null : !extra.equals(other.extra)) {
      return false;
    }
    if (uniqueId == null ? other.uniqueId != null : !uniqueId.equals(other.uniqueId)) {
      return false;
    }
    if (androidId == null ? other.androidId != null : !androidId.equals(other.androidId)) {
      return false;
    }
    return true;
  }

  @Override
  public void write(BinaryProtocol _oprot) {
    validate();

    _oprot.writeStructBegin(STRUCT_DESC);
    // Channel is written with no presence check, matching toJson's rule.
    _oprot.writeFieldBegin(CHANNEL_FIELD_DESC);
    _oprot.writeI32(channel);
    _oprot.writeFieldEnd();
    if (imei != null) {
      _oprot.writeFieldBegin(IMEI_FIELD_DESC);
      _oprot.writeString(imei);
      _oprot.writeFieldEnd();
    }
    if (imsi != null) {
      _oprot.writeFieldBegin(IMSI_FIELD_DESC);
      _oprot.writeString(imsi);
      _oprot.writeFieldEnd();
    }
    if (macAddress != null) {
      _oprot.writeFieldBegin(MAC_ADDRESS_FIELD_DESC);
      _oprot.writeString(macAddress);
      _oprot.writeFieldEnd();
    }
    if (serialNumber != null) {
      _oprot.writeFieldBegin(SERIAL_NUMBER_FIELD_DESC);
      _oprot.writeString(serialNumber);
      _oprot.writeFieldEnd();
    }
    if (model != null) {
      _oprot.writeFieldBegin(MODEL_FIELD_DESC);
      _oprot.writeString(model);
      _oprot.writeFieldEnd();
    }
    if (brand != null) {
      _oprot.writeFieldBegin(BRAND_FIELD_DESC);
      _oprot.writeString(brand);
      _oprot.writeFieldEnd();
    }
    if (osVersion != null) {
      _oprot.writeFieldBegin(OS_VERSION_FIELD_DESC);
      _oprot.writeString(osVersion);
      _oprot.writeFieldEnd();
    }
    if (extra != null) {
      _oprot.writeFieldBegin(EXTRA_FIELD_DESC);
      _oprot.writeString(extra);
      _oprot.writeFieldEnd();
    }
    if (uniqueId != null) {
      _oprot.writeFieldBegin(UNIQUE_ID_FIELD_DESC);
      _oprot.writeString(uniqueId);
      _oprot.writeFieldEnd();
    }
    if (androidId != null) {
      _oprot.writeFieldBegin(ANDROID_ID_FIELD_DESC);
      _oprot.writeString(androidId);
      _oprot.writeFieldEnd();
    }
    // The stop marker has type 0, which is what ends the loop in read and in ProtocolUtil.skip.
    _oprot.writeFieldStop();
    _oprot.writeStructEnd();
  }

  /**
   * Setters store the value as given. Passing null to a string setter makes that field absent in
   * the next write or toJson.
   */
  public void setChannel(int channel) {
    this.channel = channel;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setImsi(String imsi) {
    this.imsi = imsi;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  @Override
  public boolean equals(Object _that) {
    // A subclass instance passes instanceof and is compared on the DeviceInfo members only.
    if (_that == null || !(_that instanceof DeviceInfo))  {
      return false;
    }
    return isEqualTo((DeviceInfo)_that);
  }

  @Override
  public int hashCode() {
    // Every instance hashes to 0, so equal objects always share a hash, and hash-based collections
    // put all instances in one bucket.
    return 0;
  }
}
