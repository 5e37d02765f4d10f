/*
 * Bundles three optional fields for the binary protocol only: a nested AppReport, a name string
 * and a nested ClientInfoRequest. read accepts ids 1 and 40 as structs (type 12) and id 2 as a
 * string (type 11). It builds a fresh nested object for each struct and lets that object parse its
 * own contents. It skips mismatched or unknown fields until the stop marker. write sends the set
 * fields in id order 1, 2, 40 and then the stop marker, and isEqualTo compares the three fields in
 * that same order and stops at the first difference.
 */
package unnamed;

public class SdkConfig 
    implements ProtocolStruct 
{
    
    	
    	  private static final StructDesc STRUCT_DESC = new StructDesc("");
		
       /**
        * The ids and type bytes here must stay in step with the case labels and type checks in
        * read, or written data would be skipped on the way back in.
        */
       private static final FieldDesc SETTINGS_FIELD_DESC = new FieldDesc("",(byte) 12,(short)1);
			private static final FieldDesc NAME_FIELD_DESC = new FieldDesc("",(byte) 11,(short)2);
			private static final FieldDesc EXTRA_FIELD_DESC = new FieldDesc("",(byte) 12,(short)40);
       
        private AppReport settings;
        
        /**
         * Null means field 2 was absent or arrived with the wrong type; getName then returns null.
         */
        private String name;
        
        /**
         * Filled only from id 40; ids between 2 and 40 have no case, so they fall to the default
         * branch and are skipped.
         */
        private ClientInfoRequest extra;
   		
		public String getName(){
    			return name;
    	}
    	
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
									if (__fieldDesc.type == 12) {
												settings = new AppReport();
												settings.read(iprot);
										
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            case 2:
									if (__fieldDesc.type == 11) {
										// A second id-2 field in the same stream simply overwrites
										// this one, since every matching header assigns.
										name = iprot.readString();
										 
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            case 40:
									if (__fieldDesc.type == 12) {
												extra = new ClientInfoRequest();
												extra.read(iprot);
										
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
    	
 	public boolean isSetSettings()
 	{
      	      return this.settings != null;
      	}    	    	

      /**
 * True if this.name is not null, false otherwise.
 */
public boolean isSetName() {
    return this.name != null;
}    	

    /**
 * True if this.extra is not null, false otherwise.
 */
public boolean isSetExtra() {
    return this.extra != null;
}    	

 	 public boolean isEqualTo(SdkConfig anotherStruct) {
        if (anotherStruct == null) {
            return false;
        } 
        boolean settings_equals = true;
        if (isSetSettings() || anotherStruct.isSetSettings()) {        
            settings_equals = true && isSetSettings() && anotherStruct.isSetSettings();
    		
	   if (settings_equals) {
            settings_equals = settings.isEqualTo(anotherStruct.settings);
       }
    		
        } 
        if (!settings_equals) {
            return false;
        } 
                boolean name_equals = true;
        // Strings compare with String.equals once both are non-null; e.g. "a" vs "a" passes, while
        // "a" vs null fails at the presence step.
        if (isSetName() || anotherStruct.isSetName()) {        
            name_equals = true && isSetName() && anotherStruct.isSetName();
    		
        if (name_equals) {
            name_equals = name.equals(anotherStruct.name);
        }       
   		
        } 
        if (!name_equals) {
            return false;
        } 
       
        
                 boolean extra_equals = true;
        if (isSetExtra() || anotherStruct.isSetExtra()) {        
            extra_equals = true && isSetExtra() && anotherStruct.isSetExtra();
    		
	   if (extra_equals) {
            extra_equals = extra.isEqualTo(anotherStruct.extra);
       }
    		
        
        } 
        if (!extra_equals) {
            return false;
        } 
                
        return true;
    }
    
 	 @Override
 	 public void write(BinaryProtocol oprot){
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        
      			if (isSetSettings()) {
					    oprot.writeFieldBegin(SETTINGS_FIELD_DESC);
        				settings.write(oprot);
        				oprot.writeFieldEnd();
				 }
      	    	  				
      			// Emitted only when non-null, so a null name leaves no field 2 on the wire, and
      			// read on the other end keeps name null.
      			if (isSetName()) {
									oprot.writeFieldBegin(NAME_FIELD_DESC);
									oprot.writeString(name);
									oprot.writeFieldEnd();
				
      }     	    	  
      	    	  					
      			if (isSetExtra()) {
					    oprot.writeFieldBegin(EXTRA_FIELD_DESC);
        				extra.write(oprot);
        				oprot.writeFieldEnd();
				 }
      	    	  				  	    	
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    	 }
    	 
    	 @Override
    	 public boolean equals(Object anotherObj)
    {
        if(anotherObj == null || !(anotherObj instanceof SdkConfig))
        {
            return false;
        } else
        {
            return isEqualTo((SdkConfig)anotherObj);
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
