/*
 * Describes the installed app, a version code plus five optional strings, for the binary protocol
 * and for JSON output. read fills fields by ids 1 to 6 after checking the wire type, 8 for the
 * 32-bit code and 11 for strings. It skips mismatches and unknown ids until the stop marker. write
 * and writeToJson always emit versionCode but each string only when it is non-null, so a partly
 * filled AppInfo still serializes without nulls. Presence of the int is tracked in a one-slot flag
 * array, while the strings use null to mean absent.
 */
package unnamed;

import org.json.JSONObject;

public class AppInfo 
    implements ProtocolStruct 
{
    
    	
    	  private static final StructDesc STRUCT_DESC = new StructDesc("");
		
       /**
        * Type bytes follow the wire codes read checks, 8 for the int and 11 for each string; ids 1
        * to 6 must stay aligned with the case labels in read.
        */
       private static final FieldDesc VERSION_CODE_FIELD_DESC = new FieldDesc("",(byte) 8,(short)1);
			private static final FieldDesc VERSION_NAME_FIELD_DESC = new FieldDesc("",(byte) 11,(short)2);
			private static final FieldDesc PACKAGE_NAME_FIELD_DESC = new FieldDesc("",(byte) 11,(short)3);
			private static final FieldDesc CHANNEL_FIELD_DESC = new FieldDesc("",(byte) 11,(short)4);
			private static final FieldDesc INSTALLER_FIELD_DESC = new FieldDesc("",(byte) 11,(short)5);
			private static final FieldDesc REFERRER_FIELD_DESC = new FieldDesc("",(byte) 11,(short)6);
       
        /**
         * Index into issetBitfield; a primitive int cannot be null, so this slot records whether
         * versionCode was assigned.
         */
        private static final int __VERSIONCODE_ISSET_ID = 0; 
       
       /**
        * Sized 1 because versionCode is the only primitive field; setVersionCode and read raise
        * the flag.
        */
       private boolean[] issetBitfield = new boolean[1]; 
        
        /**
         * Defaults to 0 when never assigned, and that 0 is still written by write and writeToJson.
         */
        private int versionCode;
        
        private String versionName;
        
        private String packageName;
        
        private String channel;
        
        private String installer;
        
        /**
         * Assigned only by read from field 6; neither referrer nor channel has a setter.
         */
        private String referrer;
    	
   	 public void validate(){} 
    	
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
									if (__fieldDesc.type == 8) {
										// The flag is raised only after a well-typed read, so a
										// mismatched type leaves versionCode and its flag as they
										// were.
										versionCode = iprot.readI32();
										 setVersionCodeSet(true);;
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            case 2:
									if (__fieldDesc.type == 11) {
										versionName = iprot.readString();
										 
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            case 3:
									if (__fieldDesc.type == 11) {
										packageName = iprot.readString();
										 
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            case 4:
									if (__fieldDesc.type == 11) {
										channel = iprot.readString();
										 
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            case 5:
									if (__fieldDesc.type == 11) {
										installer = iprot.readString();
										 
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            case 6:
									if (__fieldDesc.type == 11) {
										referrer = iprot.readString();
										 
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
* Sets the flag that determines where the value of field VersionCode is set or not.
*/
public void setVersionCodeSet(boolean value) {
    issetBitfield[__VERSIONCODE_ISSET_ID] = value;
}    	
      /**
 * True if this.versionName is not null, false otherwise.
 */
public boolean isSetVersionName() {
    return this.versionName != null;
}    	

      /**
 * True if this.packageName is not null, false otherwise.
 */
public boolean isSetPackageName() {
    return this.packageName != null;
}    	

      /**
 * True if this.channel is not null, false otherwise.
 */
public boolean isSetChannel() {
    return this.channel != null;
}    	

      /**
 * True if this.installer is not null, false otherwise.
 */
public boolean isSetInstaller() {
    return this.installer != null;
}    	

      /**
 * True if this.referrer is not null, false otherwise.
 */
public boolean isSetReferrer() {
    return this.referrer != null;
}    	

 	 public boolean isEqualTo(AppInfo anotherStruct) {
        if (anotherStruct == null) {
            return false;
        } 
                // versionCode is compared by value regardless of the flag, so an unset code equals
                // an explicit 0.
                boolean versionCode_equals = true && (versionCode == anotherStruct.versionCode);
        if (!versionCode_equals) {
            return false;
        } 
                boolean versionName_equals = true;
        // For each string, both null is equal, one null is unequal, and otherwise String.equals
        // decides; e.g. "1.0" vs "1.0" is equal, "1.0" vs null is not.
        if (isSetVersionName() || anotherStruct.isSetVersionName()) {        
            versionName_equals = true && isSetVersionName() && anotherStruct.isSetVersionName();
    		
        if (versionName_equals) {
            versionName_equals = versionName.equals(anotherStruct.versionName);
        }       
   		
        } 
        if (!versionName_equals) {
            return false;
        } 
                boolean packageName_equals = true;
        if (isSetPackageName() || anotherStruct.isSetPackageName()) {        
            packageName_equals = true && isSetPackageName() && anotherStruct.isSetPackageName();
    		
        if (packageName_equals) {
            packageName_equals = packageName.equals(anotherStruct.packageName);
        }       
   		
        } 
        if (!packageName_equals) {
            return false;
        } 
                boolean channel_equals = true;
        if (isSetChannel() || anotherStruct.isSetChannel()) {        
            channel_equals = true && isSetChannel() && anotherStruct.isSetChannel();
    		
        if (channel_equals) {
            channel_equals = channel.equals(anotherStruct.channel);
        }       
   		
        } 
        if (!channel_equals) {
            return false;
        } 
                boolean installer_equals = true;
        if (isSetInstaller() || anotherStruct.isSetInstaller()) {        
            installer_equals = true && isSetInstaller() && anotherStruct.isSetInstaller();
    		
        if (installer_equals) {
            installer_equals = installer.equals(anotherStruct.installer);
        }       
   		
        } 
        if (!installer_equals) {
            return false;
        } 
                boolean referrer_equals = true;
        if (isSetReferrer() || anotherStruct.isSetReferrer()) {        
            referrer_equals = true && isSetReferrer() && anotherStruct.isSetReferrer();
    		
        if (referrer_equals) {
            referrer_equals = referrer.equals(anotherStruct.referrer);
        }       
   		
        } 
        if (!referrer_equals) {
            return false;
        } 
                
        return true;
    }
    
 	 @Override
 	 public void write(BinaryProtocol oprot){
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        
      			// Written with no presence check: an AppInfo on which setVersionCode was never
      			// called still sends id 1 with value 0.
      			oprot.writeFieldBegin(VERSION_CODE_FIELD_DESC);
							oprot.writeI32(versionCode);
							oprot.writeFieldEnd();
    	  				
      			if (isSetVersionName()) {
									oprot.writeFieldBegin(VERSION_NAME_FIELD_DESC);
									oprot.writeString(versionName);
									oprot.writeFieldEnd();
				
      }     	    	  
      	    	  					
      			if (isSetPackageName()) {
									oprot.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
									oprot.writeString(packageName);
									oprot.writeFieldEnd();
				
      }     	    	  
      	    	  					
      			if (isSetChannel()) {
									oprot.writeFieldBegin(CHANNEL_FIELD_DESC);
									oprot.writeString(channel);
									oprot.writeFieldEnd();
				
      }     	    	  
      	    	  					
      			if (isSetInstaller()) {
									oprot.writeFieldBegin(INSTALLER_FIELD_DESC);
									oprot.writeString(installer);
									oprot.writeFieldEnd();
				
      }     	    	  
      	    	  					
      			if (isSetReferrer()) {
									oprot.writeFieldBegin(REFERRER_FIELD_DESC);
									oprot.writeString(referrer);
									oprot.writeFieldEnd();
				
      }     	    	  
      	    			    	
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    	 }
    	 
    	/**
    	 * Keeps value and flag in step; assigning the field directly would leave the flag false.
    	 */
    	public void setVersionCode(int value ){
    			this.versionCode=value;
    			setVersionCodeSet(true);
    	}
    	
      	/**
      	 * Passing null clears the field, so write and writeToJson then omit versionName.
      	 */
      	public void setVersionName(String value ){
    			this.versionName=value;
    			
    	}
    	
    	public void setPackageName(String value ){
    			this.packageName=value;
    			
    	}
    	
      	public void setInstaller(String value ){
    			this.installer=value;
    			
    	}
    	
     	public void writeToJson(JSONObject o) throws BaseException{
        validate();        
            try {
            		// "versionCode" goes out unconditionally, matching write; the string keys
            		// appear only for non-null fields, so a reader should treat a missing key as
            		// absent.
            		o.put("versionCode", versionCode);	        	
            		if (isSetVersionName())
	                o.put("versionName", versionName);
            		if (isSetPackageName())
	                o.put("packageName", packageName);
            		if (isSetChannel())
	                o.put("channel", channel);
            		if (isSetInstaller())
	                o.put("installer", installer);
            		if (isSetReferrer())
	                o.put("referrer", referrer);
	            
                
            } catch (Exception e) {
            // put can throw JSONException; that and any other failure are wrapped in
            // BaseException.
            throw new BaseException(e);
            }
    	 }
    	 
    	 @Override
    	 public boolean equals(Object anotherObj)
    {
        if(anotherObj == null || !(anotherObj instanceof AppInfo))
        {
            return false;
        } else
        {
            return isEqualTo((AppInfo)anotherObj);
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
