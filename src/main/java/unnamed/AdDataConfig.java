/*
 * Reads and writes a pair of optional nested structs over the binary protocol; there is no JSON
 * path here. read loops over field headers until the type-0 stop marker. It builds each nested
 * struct only when its header carries the struct type 12, and skips any other id or type so
 * unrecognised fields are passed over. write emits each field only when set, in id order, then the
 * stop marker. isEqualTo compares field by field, treating two absent values as equal.
 */
package unnamed;

/**
 * Struct holding an ApiResponse at id 1 and an extra struct at id 40.
 */
public class AdDataConfig 
    implements ProtocolStruct 
{
    
    	
    	  private static final StructDesc STRUCT_DESC = new StructDesc("");
		
       private static final FieldDesc FIELD_DESC_RES = new FieldDesc("",(byte) 12,(short)1);
			private static final FieldDesc FIELD_DESC_EXTRA = new FieldDesc("",(byte) 12,(short)40);
       
        /**
         * Null until read sees field 1 with the struct type; only getRes exposes it.
         */
        private ApiResponse res;
        
        /**
         * Filled from field id 40 and has no getter, so it is reachable only through read, write
         * and isEqualTo.
         */
        private SkinCatalogResponse extra;
   		
		public ApiResponse getRes(){
    			return res;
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
												res = new ApiResponse();
												res.read(iprot);
										
										} else {
										ProtocolUtil.skip(iprot, __fieldDesc.type);; 
										}
									break;	
				
            // Id 40 matches FIELD_DESC_EXTRA, so write and read agree on where extra sits in the
            // stream.
            case 40:
									if (__fieldDesc.type == 12) {
												extra = new SkinCatalogResponse();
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
    	
 	public boolean isSetRes()
 	{
      	      return this.res != null;
      	}    	    	

    /**
 * True if this.extra is not null, false otherwise.
 */
public boolean isSetExtra() {
    return this.extra != null;
}    	

 	 public boolean isEqualTo(AdDataConfig anotherStruct) {
        if (anotherStruct == null) {
            return false;
        } 
        boolean res_equals = true;
        if (isSetRes() || anotherStruct.isSetRes()) {        
            res_equals = true && isSetRes() && anotherStruct.isSetRes();
    		
	   if (res_equals) {
            res_equals = res.isEqualTo(anotherStruct.res);
       }
    		
        } 
        if (!res_equals) {
            return false;
        } 
       
        
                 boolean extra_equals = true;
        // Example: this.extra null and other.extra set gives true for the outer test, then false
        // for the inner one, so isEqualTo returns false without calling extra.isEqualTo.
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
 	 public void write(BinaryProtocol oprot)throws BaseException{
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        
      			if (isSetRes()) {
					    oprot.writeFieldBegin(FIELD_DESC_RES);
        				res.write(oprot);
        				oprot.writeFieldEnd();
				 }
      	    	  				
      			if (isSetExtra()) {
					    oprot.writeFieldBegin(FIELD_DESC_EXTRA);
        				extra.write(oprot);
        				oprot.writeFieldEnd();
				 }
      	    	  				  	    	
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    	 }
    	 
    	 @Override
    	 public boolean equals(Object anotherObj)
    {
        if(anotherObj == null || !(anotherObj instanceof AdDataConfig))
        {
            return false;
        } else
        {
            return isEqualTo((AdDataConfig)anotherObj);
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
