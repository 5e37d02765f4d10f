/*
 * Holds one optional nested GlobalAdInfo and moves it between JSON, a Thrift-style binary protocol
 * and field-by-field comparison. read walks field headers until the stop marker. It fills
 * adGlobalInfo only from a struct-typed field with id 1 and skips everything else. write emits
 * that field only when it is present, then the stop marker. readFromJson and read both create a
 * fresh GlobalAdInfo and let it parse its own contents. Equality depends only on whether the
 * nested struct is present and on its own isEqualTo.
 */
package unnamed;

import org.json.JSONObject;

public class AdConfigResult 
    implements ProtocolStruct 
{
    
    	
    	  private static final StructDesc STRUCT_DESC = new StructDesc("");
		
       private static final FieldDesc AD_GLOBAL_INFO_FIELD_DESC = new FieldDesc("",(byte) 12,(short)1);
       
        
        
        /**
         * 全局广告配置
         *
         */
        private GlobalAdInfo adGlobalInfo;
   		
   		/**
   		 * 全局广告配置
   		 */
		public GlobalAdInfo getAdGlobalInfo(){
    			return adGlobalInfo;
    	}
    	
   	 public void validate(){} 
    	
   	 public void readFromJson(JSONObject o) throws BaseException{
        validate();        
            try {
            		if (o.has("adGlobalInfo")) {
	                
	        	// optJSONObject yields null when the key holds a non-object value;
	        	// GlobalAdInfo.readFromJson then calls has on null, and the resulting
	        	// NullPointerException is caught below and rethrown as BaseException.
	        	adGlobalInfo = new GlobalAdInfo();
	        	adGlobalInfo.readFromJson(o.optJSONObject("adGlobalInfo"));
            		}
    			
                
            } catch (Exception e) {
            // A null o also ends here, because o.has throws inside the try, so callers only ever
            // see BaseException.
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
			
            case 1://全局广告配置
									// Type 12 is the struct type code; a mismatched type for id 1
									// is skipped so the stream stays aligned for the next field
									// header.
									if (__fieldDesc.type == 12) {
												adGlobalInfo = new GlobalAdInfo();
												adGlobalInfo.read(iprot);
										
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
    	
 	public boolean isSetAdGlobalInfo()
 	{
      	      return this.adGlobalInfo != null;
      	}    	    	

 	 public boolean isEqualTo(AdConfigResult anotherStruct) {
        if (anotherStruct == null) {
            return false;
        } 
        boolean adGlobalInfo_equals = true;
        // Absent on both sides counts as equal, present on only one side is unequal, and present
        // on both defers to GlobalAdInfo.isEqualTo.
        if (isSetAdGlobalInfo() || anotherStruct.isSetAdGlobalInfo()) {        
            adGlobalInfo_equals = true && isSetAdGlobalInfo() && anotherStruct.isSetAdGlobalInfo();
    		
	   if (adGlobalInfo_equals) {
            adGlobalInfo_equals = adGlobalInfo.isEqualTo(anotherStruct.adGlobalInfo);
       }
    		
        } 
        if (!adGlobalInfo_equals) {
            return false;
        } 
                
        return true;
    }
    
 	 @Override
 	 public void write(BinaryProtocol oprot){
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        
      			if (isSetAdGlobalInfo()) {
					    oprot.writeFieldBegin(AD_GLOBAL_INFO_FIELD_DESC);
        				adGlobalInfo.write(oprot);
        				oprot.writeFieldEnd();
				 }
      	    	  				  	    	
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    	 }
    	 
    	 @Override
    	 public boolean equals(Object anotherObj)
    {
        if(anotherObj == null || !(anotherObj instanceof AdConfigResult))
        {
            return false;
        } else
        {
            return isEqualTo((AdConfigResult)anotherObj);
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
