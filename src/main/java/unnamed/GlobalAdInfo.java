/*
 * Holds two global ad settings, a boolean for showing the skin icon and a string of keyboard
 * notification chances. They can be read from JSON or the binary protocol and written to the
 * binary protocol. The string starts with a built-in default that survives any input lacking the
 * field, whereas the boolean defaults to false. read maps id 1 to the string and id 2 to the
 * boolean, each only with the expected wire type. write emits the string when non-null and the
 * boolean always, then the stop marker. AdConfigResult creates and fills one of these for its
 * global info field.
 */
package unnamed;

import org.json.JSONObject;

public class GlobalAdInfo 
    implements ProtocolStruct 
{
    
		private boolean showSkinIcon;
		
		/**
		 * The default kept whenever neither readFromJson nor read sees a value for it; its
		 * contents are not interpreted in this class.
		 */
		private String keyboardNotificationChances = "1,2,4,8";
		
    	  private static final StructDesc STRUCT_DESC = new StructDesc("");
		
       private static final FieldDesc SHOW_SKIN_ICON_FIELD_DESC = new FieldDesc("",(byte) 2,(short)2);
			private static final FieldDesc KEYBOARD_NOTIFICATION_CHANCES_FIELD_DESC = new FieldDesc("",(byte) 11,(short)1);
			
       /**
        * Slot 0 of issetBitfield tracks showSkinIcon, since a primitive boolean field cannot be
        * null.
        */
       private static final int __SHOWSKINICON_ISSET_ID = 0; 
       
       private boolean[] issetBitfield = new boolean[1]; 
        
		public String getKeyboardNotificationChances(){
    			return keyboardNotificationChances;
    	}
    	
   	 public void validate(){} 
    	
   	 public void readFromJson(JSONObject o) throws BaseException{
        validate();        
            try {
            		if (o.has("keyboardNotificationChances"))
	                keyboardNotificationChances = o.optString("keyboardNotificationChances");
            		
            		
        // Not guarded: a missing key reads as false and the set flag is raised either way, so
        // after readFromJson showSkinIcon always counts as set.
        showSkinIcon = o.optBoolean("showSkinIcon");
	        setShowSkinIconSet(true);
    			
                
            } catch (Exception e) {
            throw new BaseException(e);
            }
    	 }
    	
   	 @Override
   	 public void read(BinaryProtocol iprot)throws BaseException{       
        iprot.readStructBegin();
        while (true) {
            FieldDesc __fieldDesc = iprot.readFieldBegin();
            // field type 0 marks the end of the struct
            if (__fieldDesc.type == 0) {
                break;
            }
            switch (__fieldDesc.id) {
			
            case 1:
									if (__fieldDesc.type == 11) {
										// Replaces the default string only when the wire type is
										// 11; otherwise the default stays.
										keyboardNotificationChances = iprot.readString();
										 
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            case 2:
									if (__fieldDesc.type == 2) {
										showSkinIcon = iprot.readBool();
										 setShowSkinIconSet(true);;
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            default:
                ProtocolUtil.skip(iprot, __fieldDesc.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
        
    	 }
    	
/**
* Sets the flag that determines where the value of field ShowSkinIcon is set or not.
*/
public void setShowSkinIconSet(boolean value) {
    issetBitfield[__SHOWSKINICON_ISSET_ID] = value;
}    	
      /**
 * True if this.keyboardNotificationChances is not null, false otherwise.
 */
public boolean isSetKeyboardNotificationChances() {
    return this.keyboardNotificationChances != null;
}    	

 	 public boolean isEqualTo(GlobalAdInfo anotherStruct) {
        if (anotherStruct == null) {
            return false;
        } 
        boolean keyboardNotificationChances_equals = true;
        if (isSetKeyboardNotificationChances() || anotherStruct.isSetKeyboardNotificationChances()) {        
            keyboardNotificationChances_equals = true && isSetKeyboardNotificationChances() && anotherStruct.isSetKeyboardNotificationChances();
    		
        if (keyboardNotificationChances_equals) {
            keyboardNotificationChances_equals = keyboardNotificationChances.equals(anotherStruct.keyboardNotificationChances);
        }       
   		
        } 
        if (!keyboardNotificationChances_equals) {
            return false;
        } 
                // Compared directly with no presence check, so a never-read flag equals an
                // explicit false.
                boolean showSkinIcon_equals = showSkinIcon == anotherStruct.showSkinIcon;
        if (!showSkinIcon_equals) {
            return false;
        } 
        
        return true;
    }
    
 	 @Override
 	 public void write(BinaryProtocol oprot){
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        
      			if (isSetKeyboardNotificationChances()) {
									oprot.writeFieldBegin(KEYBOARD_NOTIFICATION_CHANCES_FIELD_DESC);
									oprot.writeString(keyboardNotificationChances);
									oprot.writeFieldEnd();
				
 }      
      	    			
                    	  						// Always written, so a reader receives id 2 even
                    	  						// when no value was ever read, carrying false.
                    	  						oprot.writeFieldBegin(SHOW_SKIN_ICON_FIELD_DESC);
							oprot.writeBool(showSkinIcon);
							oprot.writeFieldEnd();
    	  				  	    	
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    	 }
    	 
		public boolean getShowSkinIcon(){
    			return showSkinIcon;
    	}
    	 @Override
    	 public boolean equals(Object anotherObj)
    {
        if(anotherObj == null || !(anotherObj instanceof GlobalAdInfo))
        {
            return false;
        } else
        {
            return isEqualTo((GlobalAdInfo)anotherObj);
        }
    }

    	 @Override
    	 public int hashCode()
    {
        // A constant hash stays consistent with equals, since equal structs always get the same
        // value.
        return 0;
    }
    	
    
}
