/*
 * Holds a device's identifying attributes as a struct that can be serialized. write emits each
 * field under a fixed numeric id and type code, read rebuilds the fields by matching those ids and
 * codes and skips anything else, and toJson copies the same fields into a caller's JSONObject. The
 * two int fields, type and sdkVersion, are always written and compared, and a flag array records
 * whether a setter or read assigned them. The nine String fields use null to mean absent and are
 * written only when non-null. The static descriptors fix each field's id and code, so write, read
 * and the case labels in read must stay in step with them.
 */
package unnamed;

import org.json.JSONObject;

public class DeviceIdentity implements ProtocolStruct {
    /**
     * Always serialized under id 1, even if setType was never called; in that case it goes out as
     * 0.
     */
    private int type;
    private String deviceId;
    private String imei;
    private String imsi;
    private String brand;
    private String model;
    private String osVersion;
    private int sdkVersion;
    private String mac;
    private String adId;
    private String androidId;

    /**
     * Indexed by __TYPE_ISSET_ID (0) and __SDKVERSION_ISSET_ID (1). Only the two int fields have
     * entries, because a null String already marks that field as absent.
     */
    private boolean[] setFlags = new boolean[2]; // set flags for primitive fields.

    // Descriptors hold the wire type code and the field id of each field.
    private static final StructDesc STRUCT_DESC = new StructDesc("");
    /**
     * Type code 8 is the one that write pairs with writeI32 and read pairs with readI32. Code 11
     * on the string descriptors pairs with writeString and readString. Ids 1 to 11 must match the
     * case labels in read.
     */
    private static final FieldDesc TYPE_FIELD_DESC = new FieldDesc("", (byte)8, (short)1);
    private static final FieldDesc DEVICE_ID_FIELD_DESC = new FieldDesc("", (byte)11, (short)2);
    private static final FieldDesc IMEI_FIELD_DESC = new FieldDesc("", (byte)11, (short)3);
    private static final FieldDesc IMSI_FIELD_DESC = new FieldDesc("", (byte)11, (short)4);
    private static final FieldDesc BRAND_FIELD_DESC = new FieldDesc("", (byte)11, (short)5);
    private static final FieldDesc MODEL_FIELD_DESC = new FieldDesc("", (byte)11, (short)6);
    private static final FieldDesc OS_VERSION_FIELD_DESC = new FieldDesc("", (byte)11, (short)7);
    private static final FieldDesc SDK_VERSION_FIELD_DESC = new FieldDesc("", (byte)8, (short)8);
    private static final FieldDesc MAC_FIELD_DESC = new FieldDesc("", (byte)11, (short)9);
    private static final FieldDesc AD_ID_FIELD_DESC = new FieldDesc("", (byte)11, (short)10);
    private static final FieldDesc ANDROID_ID_FIELD_DESC = new FieldDesc("", (byte)11, (short)11);

    /**
     * Positions in setFlags. Adding another primitive field would need a new index here and a
     * larger array.
     */
    private static final int __TYPE_ISSET_ID = 0;
    private static final int __SDKVERSION_ISSET_ID = 1;

    /**
     * Assigns the value and sets the flag together, so the flag tells an explicit 0 apart from the
     * default 0.
     */
    public void setType(int value) {
        this.type = value;
        this.setTypeSet(true);
    }

    /**
     * Passing false clears only the flag; the stored type is kept, and write and isEqualTo still
     * use it.
     */
    public void setTypeSet(boolean value) {
        this.setFlags[__TYPE_ISSET_ID] = value;
    }

    /**
     * Presence test used by isEqualTo. Any non-null string counts as present, whatever its
     * content.
     */
    public boolean hasDeviceId() {
        return this.deviceId != null;
    }

    public void setDeviceId(String value) {
        this.deviceId = value;
    }

    public void setImei(String value) {
        this.imei = value;
    }

    public boolean hasImei() {
        return this.imei != null;
    }

    public void setImsi(String value) {
        this.imsi = value;
    }

    public boolean hasImsi() {
        return this.imsi != null;
    }

    public void setBrand(String value) {
        this.brand = value;
    }

    public boolean hasBrand() {
        return this.brand != null;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public boolean hasModel() {
        return this.model != null;
    }

    public void setOsVersion(String value) {
        this.osVersion = value;
    }

    public boolean hasOsVersion() {
        return this.osVersion != null;
    }

    /**
     * Works like setType, for the int that goes out under id 8.
     */
    public void setSdkVersion(int value) {
        this.sdkVersion = value;
        this.setSdkVersionSet(true);
    }

    public void setSdkVersionSet(boolean value) {
        this.setFlags[__SDKVERSION_ISSET_ID] = value;
    }

    public void setMac(String value) {
        this.mac = value;
    }

    public boolean hasMac() {
        return this.mac != null;
    }

    public void setAdId(String value) {
        this.adId = value;
    }

    public boolean hasAdId() {
        return this.adId != null;
    }

    public void setAndroidId(String value) {
        this.androidId = value;
    }

    public boolean hasAndroidId() {
        return this.androidId != null;
    }

    @Override
    public void write(BinaryProtocol prot) {
        this.validate();
        prot.writeStructBegin(STRUCT_DESC);
        // An int has no null state, so id 1 is present in every output.
        prot.writeFieldBegin(TYPE_FIELD_DESC);
        prot.writeI32(this.type);
        prot.writeFieldEnd();
        if (this.deviceId != null) {
            prot.writeFieldBegin(DEVICE_ID_FIELD_DESC);
            prot.writeString(deviceId);
            prot.writeFieldEnd();
        }
        if (this.imei != null) {
            prot.writeFieldBegin(IMEI_FIELD_DESC);
            prot.writeString(imei);
            prot.writeFieldEnd();
        }
        if (this.imsi != null) {
            prot.writeFieldBegin(IMSI_FIELD_DESC);
            prot.writeString(imsi);
            prot.writeFieldEnd();
        }
        if (this.brand != null) {
            prot.writeFieldBegin(BRAND_FIELD_DESC);
            prot.writeString(brand);
            prot.writeFieldEnd();
        }
        if (this.model != null) {
            prot.writeFieldBegin(MODEL_FIELD_DESC);
            prot.writeString(model);
            prot.writeFieldEnd();
        }
        if (this.osVersion != null) {
            prot.writeFieldBegin(OS_VERSION_FIELD_DESC);
            prot.writeString(osVersion);
            prot.writeFieldEnd();
        }
        // Placed between osVersion (7) and mac (9) to keep the ids ascending. It is emitted even
        // when its flag is false.
        prot.writeFieldBegin(SDK_VERSION_FIELD_DESC);
        prot.writeI32(this.sdkVersion);
        prot.writeFieldEnd();
        if (this.mac != null) {
            prot.writeFieldBegin(MAC_FIELD_DESC);
            prot.writeString(mac);
            prot.writeFieldEnd();
        }
        if (this.adId != null) {
            prot.writeFieldBegin(AD_ID_FIELD_DESC);
            prot.writeString(adId);
            prot.writeFieldEnd();
        }
        if (this.androidId != null) {
            prot.writeFieldBegin(ANDROID_ID_FIELD_DESC);
            prot.writeString(androidId);
            prot.writeFieldEnd();
        }
        // Closes the field list once, after every field including the optional ones.
        prot.writeFieldStop();
        prot.writeStructEnd();
    }

    @Override
    public void read(BinaryProtocol iprot) throws BaseException {
        iprot.readStructBegin();
        while (true) {
            FieldDesc desc = iprot.readFieldBegin();
            // a field of type 0 ends the struct
            if (desc.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            } else {
                switch (desc.id) {
                    case 1:
                        // Type 8 matches the code TYPE_FIELD_DESC declares. On a match the flag is
                        // set just as setType would set it.
                        if (desc.type == 8) {
                            this.type = iprot.readI32();
                            setTypeSet(true);
                        } else {
                            // Skipping rather than reading keeps the stream aligned when a sender
                            // uses a different type for this id.
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 2:
                        if (desc.type == 11) {
                            // If id 2 appears more than once, each occurrence overwrites the last,
                            // so the final one wins.
                            this.deviceId = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 3:
                        if (desc.type == 11) {
                            this.imei = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 4:
                        if (desc.type == 11) {
                            this.imsi = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 5:
                        if (desc.type == 11) {
                            this.brand = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 6:
                        if (desc.type == 11) {
                            this.model = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 7:
                        if (desc.type == 11) {
                            this.osVersion = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 8:
                        if (desc.type == 8) {
                            // Same handling as id 1: accepted only as code 8, and the flag is set
                            // together with the value.
                            this.sdkVersion = iprot.readI32();
                            setSdkVersionSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 9:
                        if (desc.type == 11) {
                            this.mac = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 10:
                        if (desc.type == 11) {
                            this.adId = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 11:
                        if (desc.type == 11) {
                            this.androidId = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    // Ids this class does not know, for example 12, are consumed and ignored.
                    default:
                        ProtocolUtil.skip(iprot, desc.type);
                        break;
                }
                // Called after every field, whether it was read or skipped, before the next
                // readFieldBegin.
                iprot.readFieldEnd();
            }
        }
    }

    /**
     * Compares every field in id order and returns false at the first difference. The int fields
     * are compared by value alone and setFlags is ignored, so an unset type matches an explicit 0.
     * Each String must be null on both sides, or present on both sides and equal by String.equals.
     * A null on one side against any string on the other never matches.
     */
    public boolean isEqualTo(DeviceIdentity rhs) {
        if (rhs == null) {
            return false;
        }
        if (!(this.type == rhs.type)) {
            return false;
        }

        boolean this_present = this.hasDeviceId();
        boolean that_present = rhs.hasDeviceId();
        // The condition reads as: both absent, or both present and equal. deviceId.equals is
        // reached only when this side is non-null, so it cannot throw a NullPointerException.
        if (!((!this_present && !that_present) || (this_present && that_present && this.deviceId.equals(rhs.deviceId)))) {
            return false;
        }

        this_present = this.hasImei();
        that_present = rhs.hasImei();
        if (!((!this_present && !that_present) || (this_present && that_present && this.imei.equals(rhs.imei)))) {
            return false;
        }

        this_present = this.hasImsi();
        that_present = rhs.hasImsi();
        if (!((!this_present && !that_present) || (this_present && that_present && this.imsi.equals(rhs.imsi)))) {
            return false;
        }

        this_present = this.hasBrand();
        that_present = rhs.hasBrand();
        if (!((!this_present && !that_present) || (this_present && that_present && this.brand.equals(rhs.brand)))) {
            return false;
        }

        this_present = this.hasModel();
        that_present = rhs.hasModel();
        if (!((!this_present && !that_present) || (this_present && that_present && this.model.equals(rhs.model)))) {
            return false;
        }

        this_present = this.hasOsVersion();
        that_present = rhs.hasOsVersion();
        if (!((!this_present && !that_present) || (this_present && that_present && this.osVersion.equals(rhs.osVersion)))) {
            return false;
        }

        // Compared like type: by value, with no regard to whether setSdkVersion was called.
        if (!(this.sdkVersion == rhs.sdkVersion)) {
            return false;
        }

        this_present = this.hasMac();
        that_present = rhs.hasMac();
        if (!((!this_present && !that_present) || (this_present && that_present && this.mac.equals(rhs.mac)))) {
            return false;
        }

        this_present = this.hasAdId();
        that_present = rhs.hasAdId();
        if (!((!this_present && !that_present) || (this_present && that_present && this.adId.equals(rhs.adId)))) {
            return false;
        }

        this_present = this.hasAndroidId();
        that_present = rhs.hasAndroidId();
        if (!((!this_present && !that_present) || (this_present && that_present && this.androidId.equals(rhs.androidId)))) {
            return false;
        }

        return true;

    }

    /**
     * Any DeviceIdentity, including a subclass, goes through isEqualTo. Objects of other types are never
     * equal.
     */
    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs instanceof DeviceIdentity) {
            return isEqualTo((DeviceIdentity)rhs);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public void validate() {

    }

    /**
     * Adds entries to the caller's object instead of returning a new one, and replaces any keys it
     * already holds with the same names. type and sdkVersion are always put, boxed as Integer;
     * each String is put only when non-null, so an absent string is left out of the JSON, as it is
     * on the wire. Example: type 2, sdkVersion 28 and only brand set give the keys type, brand and
     * sdkVersion.
     */
    public void toJson(JSONObject jsonData) throws BaseException {
        this.validate();
        try {
            jsonData.put("type", Integer.valueOf(this.type));
            if (this.deviceId != null) {
                jsonData.put("deviceId", this.deviceId);
            }
            if (this.imei != null) {
                jsonData.put("imei", this.imei);
            }
            if (this.imsi != null) {
                jsonData.put("imsi", this.imsi);
            }
            if (this.brand != null) {
                jsonData.put("brand", this.brand);
            }
            if (this.model != null) {
                jsonData.put("model", this.model);
            }
            if (this.osVersion != null) {
                jsonData.put("osVersion", this.osVersion);
            }
            jsonData.put("sdkVersion", Integer.valueOf(this.sdkVersion));
            if (this.mac != null) {
                jsonData.put("mac", this.mac);
            }
            if (this.adId != null) {
                jsonData.put("adId", this.adId);
            }
            if (this.androidId != null) {
                jsonData.put("androidId", this.androidId);
            }
        } catch (Exception e) {
            // Any failure from put is rethrown as a BaseException built from the original
            // exception.
            throw new BaseException(e);
        }
    }
}
