/*
 * Carries two optional nested configs, a SkinConfig and a GrayConfig, read from JSON and read and
 * written over the binary protocol. readFromJson and read each create a new nested object for each
 * present field and delegate parsing to it. read keys on field ids 1 and 5 with struct type 12 and
 * skips anything else until the type-0 stop marker. write emits only the fields that are set, id 1
 * before id 5, and isEqualTo compares presence first, then contents. Only statConfig has a getter,
 * which UpdateManager.getStatConfig uses to reach the gray config.
 */
package unnamed;

import org.json.JSONObject;

public class AppConfig 
    implements ProtocolStruct 
{
    
    	
    	  private static final StructDesc STRUCT_DESC = new StructDesc("");
		
       /**
        * Ids 1 and 5 here must match the case labels in read, or a round trip drops the field.
        */
       private static final FieldDesc SKIN_FIELD_DESC = new FieldDesc("",(byte) 12,(short)1);
			private static final FieldDesc STAT_FIELD_DESC = new FieldDesc("",(byte) 12,(short)5);
       
        
        
        /**
         * 皮肤配置
         *
         */
        private SkinConfig skinConfig;
        
        /**
         * Read from field id 5 or the "statConfig" JSON key; null means the payload had no such
         * field.
         */
        private GrayConfig statConfig;
   		
		public GrayConfig getStatConfig(){
    			return statConfig;
    	}
    	
   	 public void validate(){} 
    	
   	 public void readFromJson(JSONObject o) throws BaseException{
        validate();        
            try {
            		// has only checks that the key exists; an explicit JSON null or a non-object
            		// gives optJSONObject a null result, which the nested parser receives.
            		if (o.has("skinConfig")) {
	                
	        	skinConfig = new SkinConfig();
	        	skinConfig.readFromJson(o.optJSONObject("skinConfig"));
            		}
    			
                		if (o.has("statConfig")) {
	                
	        	statConfig = new GrayConfig();
	        	statConfig.fromJson(o.optJSONObject("statConfig"));
                		}
    			
                
            } catch (Exception e) {
            // Any failure inside, including a null o or a nested parser exception, is wrapped so
            // callers see a single BaseException type.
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
			
            case 1://皮肤配置
									if (__fieldDesc.type == 12) {
												skinConfig = new SkinConfig();
												skinConfig.read(iprot);
										
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            // Ids 2 to 4 have no case, so if present they fall to default and are skipped.
            case 5:
									if (__fieldDesc.type == 12) {
												statConfig = new GrayConfig();
												statConfig.read(iprot);
										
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
    	
 	public boolean isSetSkinConfig()
 	{
      	      return this.skinConfig != null;
      	}    	    	

 	public boolean isSetStatConfig()
 	{
      	      return this.statConfig != null;
      	}    	    	

 	 public boolean isEqualTo(AppConfig anotherStruct) {
        if (anotherStruct == null) {
            return false;
        } 
        boolean skinConfig_equals = true;
        // Presence is compared before contents so a missing nested struct is never dereferenced;
        // for example, skinConfig null here and set there makes skinConfig_equals false and
        // returns early.
        if (isSetSkinConfig() || anotherStruct.isSetSkinConfig()) {        
            skinConfig_equals = true && isSetSkinConfig() && anotherStruct.isSetSkinConfig();
    		
	   if (skinConfig_equals) {
            skinConfig_equals = skinConfig.isEqualTo(anotherStruct.skinConfig);
       }
    		
        } 
        if (!skinConfig_equals) {
            return false;
        } 
       
        
                 boolean statConfig_equals = true;
        if (isSetStatConfig() || anotherStruct.isSetStatConfig()) {        
            statConfig_equals = true && isSetStatConfig() && anotherStruct.isSetStatConfig();
    		
	   if (statConfig_equals) {
            statConfig_equals = statConfig.isEqualTo(anotherStruct.statConfig);
       }
    		
        
        } 
        if (!statConfig_equals) {
            return false;
        } 
                
        return true;
    }
    
 	 @Override
 	 public void write(BinaryProtocol oprot){
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        
      			if (isSetSkinConfig()) {
					    oprot.writeFieldBegin(SKIN_FIELD_DESC);
        				skinConfig.write(oprot);
        				oprot.writeFieldEnd();
				 }
      	    	  				
      			if (isSetStatConfig()) {
					    oprot.writeFieldBegin(STAT_FIELD_DESC);
        				statConfig.write(oprot);
        				oprot.writeFieldEnd();
				 }
      	    	  				  	    	
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    	 }
    	 
    	 @Override
    	 public boolean equals(Object anotherObj)
    {
        if(anotherObj == null || !(anotherObj instanceof AppConfig))
        {
            return false;
        } else
        {
            return isEqualTo((AppConfig)anotherObj);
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
