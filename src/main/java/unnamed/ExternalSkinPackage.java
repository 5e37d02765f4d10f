/*
 * Carries a record of fourteen numbered fields, made of ints, doubles, one long, Strings and two
 * nested LocalizedName structs, that can be serialized to and from a stream and loaded from JSON.
 * write emits the fields in ascending id order: the eight primitive fields every time, and the
 * Strings and nested structs only when non-null. read restores the fields by id and type code, and
 * builds a new LocalizedName for ids 2 and 14 that consumes its own nested struct. fromJson fills
 * the same fields from a JSONObject, using library defaults for missing numbers. isEqualTo
 * compares field by field and nests into LocalizedName.isEqualTo; equals delegates to it.
 */
package unnamed;

import org.json.JSONObject;

public class ExternalSkinPackage implements ProtocolStruct {
    private int id;
    /**
     * Nested struct under id 2. Null means absent: write leaves it out, and isEqualTo treats it as
     * absent.
     */
    private LocalizedName name;
    private String descImgUrl;
    private String descImgUrlLarge;
    /**
     * Uses type code 4, which write pairs with writeDouble and read pairs with readDouble.
     */
    private double price;
    private int status;
    private int extra;
    private int sequence;
    private double stars;
    private int downloads;
    private String packageName;
    private String url;
    /**
     * The only 64-bit field, type code 10, paired with writeI64 and readI64.
     */
    private long length;
    private LocalizedName description;

    /**
     * Indices 0 to 7 come from the __*_ISSET_ID constants below, one for each primitive field.
     * Strings and nested structs rely on null for absence instead.
     */
    private boolean[] setFlags = new boolean[8]; // set flags for primitive fields.

    // Descriptors hold the wire type code and the field id of each field.
    private static final StructDesc STRUCT_DESC = new StructDesc("");
    private static final FieldDesc ID_FIELD_DESC = new FieldDesc("", (byte)8, (short)1);
    /**
     * Type code 12 marks a nested struct. Its contents come from LocalizedName.write, not from a
     * single call on prot.
     */
    private static final FieldDesc NAME_FIELD_DESC = new FieldDesc("", (byte)12, (short)2);
    private static final FieldDesc DESC_IMG_URL_FIELD_DESC = new FieldDesc("", (byte)11, (short)3);
    private static final FieldDesc DESC_IMG_URL_LARGE_FIELD_DESC = new FieldDesc("", (byte)11, (short)4);
    private static final FieldDesc PRICE_FIELD_DESC = new FieldDesc("", (byte)4, (short)5);
    private static final FieldDesc STATUS_FIELD_DESC = new FieldDesc("", (byte)8, (short)6);
    private static final FieldDesc EXTRA_FIELD_DESC = new FieldDesc("", (byte)8, (short)7);
    private static final FieldDesc SEQUENCE_FIELD_DESC = new FieldDesc("", (byte)8, (short)8);
    private static final FieldDesc STARS_FIELD_DESC = new FieldDesc("", (byte)4, (short)9);
    private static final FieldDesc DOWNLOADS_FIELD_DESC = new FieldDesc("", (byte)8, (short)10);
    private static final FieldDesc PACKAGE_NAME_FIELD_DESC = new FieldDesc("", (byte)11, (short)11);
    private static final FieldDesc URL_FIELD_DESC = new FieldDesc("", (byte)11, (short)12);
    private static final FieldDesc LENGTH_FIELD_DESC = new FieldDesc("", (byte)10, (short)13);
    private static final FieldDesc DESCRIPTION_FIELD_DESC = new FieldDesc("", (byte)12, (short)14);

    /**
     * Positions in setFlags. Each of the eight primitive fields has exactly one position.
     */
    private static final int __ID_ISSET_ID = 0;
    private static final int __PRICE_ISSET_ID = 1;
    private static final int __STATUS_ISSET_ID = 2;
    private static final int __EXTRA_ISSET_ID = 3;
    private static final int __SEQUENCE_ISSET_ID = 4;
    private static final int __STARS_ISSET_ID = 5;
    private static final int __DOWNLOADS_ISSET_ID = 6;
    private static final int __LENGTH_ISSET_ID = 7;

    /**
     * Only flag setters exist for the primitive fields. read and fromJson assign the values
     * directly and set the flag right after.
     */
    public void setIdSet(boolean value) {
        this.setFlags[__ID_ISSET_ID] = value;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public String getDescImgUrl() {
        return descImgUrl;
    }

    public boolean hasDescImgUrl() {
        return this.descImgUrl != null;
    }

    public boolean hasDescImgUrlLarge() {
        return this.descImgUrlLarge != null;
    }

    public void setPriceSet(boolean value) {
        this.setFlags[__PRICE_ISSET_ID] = value;
    }

    public void setStatusSet(boolean value) {
        this.setFlags[__STATUS_ISSET_ID] = value;
    }

    public void setExtraSet(boolean value) {
        this.setFlags[__EXTRA_ISSET_ID] = value;
    }

    public void setSequenceSet(boolean value) {
        this.setFlags[__SEQUENCE_ISSET_ID] = value;
    }

    public void setStarsSet(boolean value) {
        this.setFlags[__STARS_ISSET_ID] = value;
    }

    public void setDownloadsSet(boolean value) {
        this.setFlags[__DOWNLOADS_ISSET_ID] = value;
    }

    public boolean hasPackageName() {
        return this.packageName != null;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public void setLengthSet(boolean value) {
        this.setFlags[__LENGTH_ISSET_ID] = value;
    }

    public boolean hasDescription() {
        return this.description != null;
    }

    @Override
    public void write(BinaryProtocol prot) throws BaseException {
        this.validate();
        prot.writeStructBegin(STRUCT_DESC);
        prot.writeFieldBegin(ID_FIELD_DESC);
        prot.writeI32(this.id);
        prot.writeFieldEnd();
        if (this.name != null) {
            prot.writeFieldBegin(NAME_FIELD_DESC);
            // The nested struct writes its own begin, fields and end between this field's begin
            // and end.
            name.write(prot);
            prot.writeFieldEnd();
        }
        if (this.descImgUrl != null) {
            prot.writeFieldBegin(DESC_IMG_URL_FIELD_DESC);
            prot.writeString(descImgUrl);
            prot.writeFieldEnd();
        }
        if (this.descImgUrlLarge != null) {
            prot.writeFieldBegin(DESC_IMG_URL_LARGE_FIELD_DESC);
            prot.writeString(descImgUrlLarge);
            prot.writeFieldEnd();
        }
        // From here through id 10 there is no null test, so these six fields go out on every call.
        prot.writeFieldBegin(PRICE_FIELD_DESC);
        prot.writeDouble(this.price);
        prot.writeFieldEnd();
        prot.writeFieldBegin(STATUS_FIELD_DESC);
        prot.writeI32(this.status);
        prot.writeFieldEnd();
        prot.writeFieldBegin(EXTRA_FIELD_DESC);
        prot.writeI32(this.extra);
        prot.writeFieldEnd();
        prot.writeFieldBegin(SEQUENCE_FIELD_DESC);
        prot.writeI32(this.sequence);
        prot.writeFieldEnd();
        prot.writeFieldBegin(STARS_FIELD_DESC);
        prot.writeDouble(this.stars);
        prot.writeFieldEnd();
        prot.writeFieldBegin(DOWNLOADS_FIELD_DESC);
        prot.writeI32(this.downloads);
        prot.writeFieldEnd();
        if (this.packageName != null) {
            prot.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            prot.writeString(packageName);
            prot.writeFieldEnd();
        }
        if (this.url != null) {
            prot.writeFieldBegin(URL_FIELD_DESC);
            prot.writeString(url);
            prot.writeFieldEnd();
        }
        // Written unconditionally, between url (12) and description (14).
        prot.writeFieldBegin(LENGTH_FIELD_DESC);
        prot.writeI64(this.length);
        prot.writeFieldEnd();
        if (this.description != null) {
            prot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
            description.write(prot);
            prot.writeFieldEnd();
        }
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
                        if (desc.type == 8) {
                            this.id = iprot.readI32();
                            setIdSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 2:
                        // Code 12 is the only code accepted for a nested struct. Any other code is
                        // skipped, and the existing name is kept.
                        if (desc.type == 12) {
                            this.name = new LocalizedName();
                            this.name.read(iprot);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 3:
                        if (desc.type == 11) {
                            this.descImgUrl = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 4:
                        if (desc.type == 11) {
                            this.descImgUrlLarge = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 5:
                        // A double arrives as code 4. An int sent under id 5 is skipped and leaves
                        // price unchanged.
                        if (desc.type == 4) {
                            this.price = iprot.readDouble();
                            setPriceSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 6:
                        if (desc.type == 8) {
                            this.status = iprot.readI32();
                            setStatusSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 7:
                        if (desc.type == 8) {
                            this.extra = iprot.readI32();
                            setExtraSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 8:
                        if (desc.type == 8) {
                            this.sequence = iprot.readI32();
                            setSequenceSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 9:
                        if (desc.type == 4) {
                            this.stars = iprot.readDouble();
                            setStarsSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 10:
                        if (desc.type == 8) {
                            this.downloads = iprot.readI32();
                            setDownloadsSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 11:
                        if (desc.type == 11) {
                            this.packageName = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 12:
                        if (desc.type == 11) {
                            this.url = iprot.readString();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 13:
                        // Code 10 is the 64-bit form. A 32-bit value under id 13 is skipped rather
                        // than widened.
                        if (desc.type == 10) {
                            this.length = iprot.readI64();
                            setLengthSet(true);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    case 14:
                        if (desc.type == 12) {
                            this.description = new LocalizedName();
                            this.description.read(iprot);
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    // Unknown ids are consumed and ignored.
                    default:
                        ProtocolUtil.skip(iprot, desc.type);
                        break;
                }
                // Called after every field, whether read or skipped.
                iprot.readFieldEnd();
            }
        }
    }

    /**
     * Walks the fields in id order and stops at the first mismatch. Nested names compare through
     * LocalizedName.isEqualTo, which compares their maps entry by entry. Primitive fields compare
     * by value, regardless of their set flags.
     */
    public boolean isEqualTo(ExternalSkinPackage rhs) {
        if (rhs == null) {
            return false;
        }
        if (!(this.id == rhs.id)) {
            return false;
        }

        boolean this_present = this.hasName();
        boolean that_present = rhs.hasName();
        // Both absent, or both present and equal. isEqualTo is reached only when this.name is
        // non-null.
        if (!((!this_present && !that_present) ||
                (this_present && that_present && this.name.isEqualTo(rhs.name)))) {
            return false;
        }

        this_present = this.hasDescImgUrl();
        that_present = rhs.hasDescImgUrl();
        if (!((!this_present && !that_present) ||
                (this_present && that_present && this.descImgUrl.equals(rhs.descImgUrl)))) {
            return false;
        }

        this_present = this.hasDescImgUrlLarge();
        that_present = rhs.hasDescImgUrlLarge();
        if (!((!this_present && !that_present) ||
                (this_present && that_present && this.descImgUrlLarge.equals(rhs.descImgUrlLarge)))) {
            return false;
        }

        // Doubles are compared with ==, so 0.0 matches -0.0, and a NaN price matches nothing, not
        // even another NaN.
        if (!(this.price == rhs.price)) {
            return false;
        }

        if (!(this.status == rhs.status)) {
            return false;
        }

        if (!(this.extra == rhs.extra)) {
            return false;
        }

        if (!(this.sequence == rhs.sequence)) {
            return false;
        }

        // stars follows the same == rule as price.
        if (!(this.stars == rhs.stars)) {
            return false;
        }

        if (!(this.downloads == rhs.downloads)) {
            return false;
        }

        this_present = this.hasPackageName();
        that_present = rhs.hasPackageName();
        if (!((!this_present && !that_present) ||
                (this_present && that_present && this.packageName.equals(rhs.packageName)))) {
            return false;
        }

        this_present = this.hasUrl();
        that_present = rhs.hasUrl();
        if (!((!this_present && !that_present) ||
                (this_present && that_present && this.url.equals(rhs.url)))) {
            return false;
        }

        // The long is compared by value. An unset length and an explicit 0 match.
        if (!(this.length == rhs.length)) {
            return false;
        }

        this_present = this.hasDescription();
        that_present = rhs.hasDescription();
        if (!((!this_present && !that_present) ||
                (this_present && that_present && this.description.isEqualTo(rhs.description)))) {
            return false;
        }

        return true;

    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs instanceof ExternalSkinPackage) {
            return isEqualTo((ExternalSkinPackage)rhs);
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
     * Fills every primitive field, using a default when a key is missing or cannot be parsed. The
     * Strings and nested structs are filled only when their key exists and are otherwise left
     * unchanged. Example: {"id":"12","stars":4.5} gives id 12, stars 4.5, status 0 and price NaN.
     * Any exception, including one from a nested LocalizedName.fromJson, is rethrown as
     * BaseException, and fields assigned before the failure keep their new values.
     */
    public void fromJson(JSONObject jsonData) throws BaseException {
        this.validate();
        try {
            // optInt returns 0 for a missing or non-numeric key, and the flag is set either way,
            // so an absent id cannot be told apart from an explicit 0.
            this.id = jsonData.optInt("id");
            this.setIdSet(true);
            // A "name" that is present but not an object yields null from optJSONObject.
            // LocalizedName.fromJson then fails and throws BaseException.
            if (jsonData.has("name")) {
                this.name = new LocalizedName();
                JSONObject nameObj = jsonData.optJSONObject("name");
                this.name.fromJson(nameObj);
            }
            if (jsonData.has("descImgUrl")) {
                // optString turns a non-string value into its text; for example, the number 5
                // becomes "5".
                this.descImgUrl = jsonData.optString("descImgUrl");
            }
            if (jsonData.has("descImgUrlLarge")) {
                this.descImgUrlLarge = jsonData.optString("descImgUrlLarge");
            }
            // optDouble returns NaN, not 0, when the key is missing.
            this.price = jsonData.optDouble("price");
            this.setPriceSet(true);
            this.status = jsonData.optInt("status");
            this.setStatusSet(true);
            this.extra = jsonData.optInt("extra");
            this.setExtraSet(true);
            this.sequence = jsonData.optInt("sequence");
            this.setSequenceSet(true);
            this.stars = jsonData.optDouble("stars");
            this.setStarsSet(true);
            this.downloads = jsonData.optInt("downloads");
            this.setDownloadsSet(true);
            if (jsonData.has("packageName")) {
                this.packageName = jsonData.optString("packageName");
            }
            if (jsonData.has("url")) {
                this.url = jsonData.optString("url");
            }
            // optLong returns 0 for a missing key. The flag is set regardless.
            this.length = jsonData.optLong("length");
            this.setLengthSet(true);
            if (jsonData.has("description")) {
                // The new LocalizedName is assigned before parsing, so if parsing fails,
                // description stays non-null but holds no map.
                this.description = new LocalizedName();
                JSONObject descObj = jsonData.optJSONObject("description");
                this.description.fromJson(descObj);
            }
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
}
