/*
 * Holds a string-to-string map as a struct with one optional map field, id 1. write emits the map
 * as an entry count followed by alternating key and value strings. read rebuilds it into a new
 * Hashtable, and fromJson builds it from the "strings" object of a JSONObject. A null map means
 * absent: write omits it, and isEqualTo treats it as absent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class LocalizedName implements ProtocolStruct {
    /**
     * A raw Hashtable whose keys and values write casts to String. read and fromJson, the two
     * methods that fill it here, put only Strings into it.
     */
    private Hashtable strings;

    private static final StructDesc STRUCT_DESC = new StructDesc("");
    // map field (type code 13) with id 1
    private static final FieldDesc STRINGS_FIELD_DESC = new FieldDesc("", (byte)13, (short)1);

    public boolean hasStrings() {
        return this.strings != null;
    }

    @Override
    public void write(BinaryProtocol prot) {
        this.validate();
        prot.writeStructBegin(STRUCT_DESC);
        if (this.strings != null) {
            prot.writeFieldBegin(STRINGS_FIELD_DESC);
            // The count from strings.size() is written before the entries, so the loop below must
            // emit exactly that many pairs. Hashtable enumeration order is unspecified, so two
            // writes of equal maps may order their entries differently.
            prot.writeMapBegin(new MapDesc((byte)11, (byte)11,
                    strings.size()));
            for (Enumeration keys = strings.keys(); keys.hasMoreElements(); ) {
                String key = (String)keys.nextElement();
                prot.writeString(key);
                prot.writeString((String)strings.get(key));
            }
            prot.writeMapEnd();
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
                        if (desc.type == 13) {
                            MapDesc map;
                            map = iprot.readMapBegin();
                            // A new table replaces any previous map, even when the incoming count
                            // is 0.
                            this.strings = new Hashtable();
                            // Reads map.size key/value pairs. A duplicate key keeps the later
                            // value, so the table can end up with fewer entries than the count.
                            for (int i=0; i<map.size; i++) {
                                String key = iprot.readString();
                                String value = iprot.readString();
                                this.strings.put(key, value);
                            }
                            iprot.readMapEnd();
                        } else {
                            ProtocolUtil.skip(iprot, desc.type);
                        }
                        break;
                    default:
                        ProtocolUtil.skip(iprot, desc.type);
                        break;
                }
                iprot.readFieldEnd();
            }
        }
    }

    public boolean isEqualTo(LocalizedName rhs) {
        if (rhs == null) {
            return false;
        }

        boolean this_present = this.hasStrings();
        boolean that_present = rhs.hasStrings();
        if (!((!this_present && !that_present) ||
                (this_present && that_present && this.strings.equals(rhs.strings)))) {
            return false;
        }

        return true;

    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs instanceof LocalizedName) {
            return isEqualTo((LocalizedName)rhs);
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
     * A missing "strings" key leaves the map unchanged. A value that is not an object makes
     * optJSONObject return null, and length() then throws, which surfaces as BaseException. The
     * initial capacity is twice the entry count; for example, 3 entries give 6.
     */
    public void fromJson(JSONObject jsonData) throws BaseException {
        this.validate();
        try {
            if (jsonData.has("strings")) {
                JSONObject mapObj = jsonData.optJSONObject("strings");
                this.strings = new Hashtable(mapObj.length() * 2);
                Iterator it = mapObj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // optString turns a non-string value into its text, so every stored value is a
                    // String.
                    String value = mapObj.optString(key);
                    this.strings.put(key, value);
                }
            }
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
}
