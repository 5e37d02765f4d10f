/*
 * Holds a response status as an ApiResponse plus two optional lists, one of SkinItem and one of
 * ExternalSkinPackage, filled from JSON or from a tagged binary struct. In read, each list arrives
 * as a header whose size sets how many element structs follow. write produces the same kind of
 * header with element type 12 and then each element's own write. A list stays null when its key or
 * id never appeared, which differs from an empty list: write emits an empty list but skips a null
 * one.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinCatalogResponse implements ProtocolStruct {
	// Wire type codes: 0 = stop, 12 = struct, 15 = list
	private static final StructDesc STRUCT_DESC = new StructDesc("");
	private static final FieldDesc RES_FIELD_DESC = new FieldDesc("",
			(byte) 12, (short) 1);
	private static final FieldDesc SKIN_PACKAGE_INFOS_FIELD_DESC = new FieldDesc(
			"", (byte) 15, (short) 10);
	private static final FieldDesc EXTERNAL_SKIN_PACKAGE_INFOS_FIELD_DESC = new FieldDesc(
			"", (byte) 15, (short) 11);

	private ApiResponse res;

	/**
	 * Raw Vector of SkinItem. Null means field 10 was never read, not that the catalog is empty.
	 */
	private Vector skinPackageInfos;

	private Vector externalSkinPackageInfos;

	public ApiResponse getRes() {
		return this.res;
	}

	/**
	 * Returns the stored Vector itself, so any element added through it must be an
	 * ExternalSkinPackage or the cast in write throws ClassCastException.
	 */
	public Vector getExternalSkinPackageInfos() {
		return this.externalSkinPackageInfos;
	}

	public void validate() {

	}

	/**
	 * If a key is present but its value is not an array, optJSONArray gives null and the length
	 * call throws. The catch turns that into a BaseException, and res, if already assigned, keeps
	 * its new value.
	 */
	public void fromJson(JSONObject json) throws BaseException {
		validate();
		try {
			if (json.has("res")) {
				res = new ApiResponse();
				res.readFromJson(json.optJSONObject("res"));
			}
			if (json.has("skinPackageInfos")) {
				JSONArray skinPackageInfosJSONArray = json
						.optJSONArray("skinPackageInfos");
				// Sized to the array length so the adds below never grow it. A three-element array
				// yields a Vector of three SkinItem in array order.
				skinPackageInfos = new Vector(
						skinPackageInfosJSONArray.length());
				for (int i = 0; i < skinPackageInfosJSONArray.length(); i++) {
					SkinItem _item = new SkinItem();
					_item.fromJson(skinPackageInfosJSONArray.optJSONObject(i));
					skinPackageInfos.addElement(_item);
				}
			}
			if (json.has("externalSkinPackageInfos")) {
				JSONArray externalSkinPackageInfosJSONArray = json
						.optJSONArray("externalSkinPackageInfos");
				externalSkinPackageInfos = new Vector(
						externalSkinPackageInfosJSONArray.length());
				for (int i = 0; i < externalSkinPackageInfosJSONArray.length(); i++) {
					ExternalSkinPackage _item = new ExternalSkinPackage();
					_item.fromJson(externalSkinPackageInfosJSONArray
							.optJSONObject(i));
					externalSkinPackageInfos.addElement(_item);
				}
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	@Override
	public void read(BinaryProtocol _iprot) throws BaseException {
		_iprot.readStructBegin();
		while (true) {
			FieldDesc _field = _iprot.readFieldBegin();
			if (_field.type == 0) {
				break;
			}
			switch (_field.id) {
			case 1:
				if (_field.type == 12) {
					res = new ApiResponse();
					res.read(_iprot);
				} else {
					ProtocolUtil.skip(_iprot, _field.type);
				}
				break;
			case 10:
				if (_field.type == 15) {
					// The header size is used as the element count, and each element is read as a
					// SkinItem struct. A negative size makes the Vector constructor throw
					// IllegalArgumentException.
					ListHeader _list = _iprot.readListBegin();
					skinPackageInfos = new Vector(_list.size);
					for (int i = 0; i < _list.size; i++) {
						SkinItem _item = new SkinItem();
						_item.read(_iprot);
						skinPackageInfos.addElement(_item);
					}
					_iprot.readListEnd();
				} else {
					ProtocolUtil.skip(_iprot, _field.type);
				}
				break;
			case 11:
				if (_field.type == 15) {
					ListHeader _list = _iprot.readListBegin();
					externalSkinPackageInfos = new Vector(_list.size);
					for (int i = 0; i < _list.size; i++) {
						ExternalSkinPackage _item = new ExternalSkinPackage();
						_item.read(_iprot);
						externalSkinPackageInfos.addElement(_item);
					}
					_iprot.readListEnd();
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

	public boolean hasRes() {
		return res != null;
	}

	public boolean isEqualTo(SkinCatalogResponse other) {
		if (other == null) {
			return false;
		}

		boolean eres = hasRes();
		boolean ores = other.hasRes();
		// Both absent matches. Otherwise both must be present and equal by ApiResponse.isEqualTo.
		if ((eres || ores)
				&& !(eres && ores && this.res.isEqualTo(other.res))) {
			return false;
		}

		boolean eskinPackageInfos = hasSkinPackageInfos();
		boolean oskinPackageInfos = other.hasSkinPackageInfos();
		// Vector.equals compares sizes and then the elements pairwise in order, using their
		// equals. The same items in a different order make the responses unequal. For SkinItem,
		// that equals delegates to SkinItem.isEqualTo.
		if ((eskinPackageInfos || oskinPackageInfos)
				&& !(eskinPackageInfos
						&& oskinPackageInfos && this.skinPackageInfos
						.equals(other.skinPackageInfos))) {
			return false;
		}

		boolean eexternalSkinPackageInfos = hasExternalSkinPackageInfos();
		boolean oexternalSkinPackageInfos = other
				.hasExternalSkinPackageInfos();
		if ((eexternalSkinPackageInfos || oexternalSkinPackageInfos)
				&& !(eexternalSkinPackageInfos
						&& oexternalSkinPackageInfos && this.externalSkinPackageInfos
						.equals(other.externalSkinPackageInfos))) {
			return false;
		}

		return true;
	}

	@Override
	public void write(BinaryProtocol _oprot) throws BaseException {
		validate();

		_oprot.writeStructBegin(STRUCT_DESC);
		if (res != null) {
			_oprot.writeFieldBegin(RES_FIELD_DESC);
			res.write(_oprot);
			_oprot.writeFieldEnd();
		}
		if (skinPackageInfos != null) {
			_oprot.writeFieldBegin(SKIN_PACKAGE_INFOS_FIELD_DESC);
			// The count comes from the Vector before iterating. If the Vector changed during
			// writing, the header and the elements written would disagree.
			_oprot.writeListBegin(new ListHeader(
					(byte) 12, skinPackageInfos.size()));
			for (Enumeration _enum = skinPackageInfos.elements(); _enum
					.hasMoreElements();) {
				SkinItem _e = (SkinItem) _enum.nextElement();
				_e.write(_oprot);
			}
			_oprot.writeListEnd();
			_oprot.writeFieldEnd();
		}
		if (externalSkinPackageInfos != null) {
			_oprot.writeFieldBegin(EXTERNAL_SKIN_PACKAGE_INFOS_FIELD_DESC);
			_oprot.writeListBegin(new ListHeader(
					(byte) 12, externalSkinPackageInfos.size()));
			for (Enumeration _enum = externalSkinPackageInfos.elements(); _enum
					.hasMoreElements();) {
				ExternalSkinPackage _e = (ExternalSkinPackage) _enum
						.nextElement();
				_e.write(_oprot);
			}
			_oprot.writeListEnd();
			_oprot.writeFieldEnd();
		}
		_oprot.writeFieldStop();
		_oprot.writeStructEnd();
	}

	public boolean hasSkinPackageInfos() {
		return skinPackageInfos != null;
	}

	public boolean hasExternalSkinPackageInfos() {
		return externalSkinPackageInfos != null;
	}

	@Override
	public boolean equals(Object _that) {
		if (_that == null || !(_that instanceof SkinCatalogResponse)) {
			return false;
		}
		return isEqualTo((SkinCatalogResponse) _that);
	}

	@Override
	public int hashCode() {
		// A constant stays consistent with equals for every instance.
		return 0;
	}
}
