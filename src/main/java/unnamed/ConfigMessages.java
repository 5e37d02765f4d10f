/*
 * Defines a two-operation configuration service and two clients for it: one frames each call as a
 * binary RPC message, the other exchanges plain JSON text over a transport. The binary client
 * writes a call message holding an args struct, flushes, then reads the reply message, which is
 * either an exception record or a result struct whose field 0 carries the return value. Each args
 * and result struct wraps one nested struct field and follows the same read, write and equality
 * pattern. Checked exceptions from either client escape through the interface methods via
 * sneakyThrow.
 */
package unnamed;

import org.json.JSONObject;

public class ConfigMessages {

/**
 * Implemented by both clients below, one per wire format.
 */
public static interface ConfigService {
  
  public ConfigResponse loadConfigJson(AppIdentity config);
  
  public SkinCatalogResponse loadSkinPackageInfos(ClientInfoRequest request);
  
}

public static class ConfigServiceClient implements ConfigService {
  /**
   * Uses one protocol object for both sending and receiving.
   */
  public ConfigServiceClient(BinaryProtocol prot)
  {
    this(prot, prot);
  }

  public ConfigServiceClient(BinaryProtocol iprot, BinaryProtocol oprot)
  {
    inputProtocol = iprot;
    outputProtocol = oprot;
  }

  protected BinaryProtocol inputProtocol;
  protected BinaryProtocol outputProtocol;
  /**
   * Incremented before each call is written, so the first call carries sequence id 1 and the next
   * one 2.
   */
  protected int seqId;

  /**
   * Sends the request and then reads the next reply from the shared input protocol, so one call
   * must finish before another starts on the same client.
   */
  public ConfigResponse loadConfigJson(AppIdentity config)
  {
    sendLoadConfigJson(config);
    return recvLoadConfigJson();
  }

  public void sendLoadConfigJson(AppIdentity config)
  {
    // message type 1 marks a call
    outputProtocol.writeMessageBegin(new TMessage("loadConfigJson", (byte)1, ++seqId));
    LoadConfigJsonArgs args = new LoadConfigJsonArgs();
    // A null config is allowed; LoadConfigJsonArgs.write then omits field 1.
    args.setConfig(config);
    args.write(outputProtocol);
    outputProtocol.writeMessageEnd();
    // Pushes the buffered request onto the transport before the client waits for the reply.
    outputProtocol.getTransport().flush();
  }

  public ConfigResponse recvLoadConfigJson()
  {
    try {
      TMessage msg = inputProtocol.readMessageBegin();
      // message type 3 carries an exception in place of a result
      if (msg.type == 3) {
        // The exception record is read and its message end consumed before throwing, so the input
        // is left at the next message boundary.
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }
      LoadConfigJsonResult result = new LoadConfigJsonResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();
      // A reply with no field 0, such as an empty result struct, is reported as
      // TApplicationException type 5.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(5, "loadConfigJson failed: unknown result");
    } catch (Throwable t) {
      // Rethrows the TApplicationException or any protocol failure unchanged instead of wrapping
      // it.
      throw sneakyThrow(t);
    }
  }

  /**
   * Same send-then-receive sequence as loadConfigJson, with the request under args field 1 and the
   * catalog under result field 0.
   */
  public SkinCatalogResponse loadSkinPackageInfos(ClientInfoRequest request)
  {
    sendLoadSkinPackageInfos(request);
    return recvLoadSkinPackageInfos();
  }

  public void sendLoadSkinPackageInfos(ClientInfoRequest request)
  {
    // message type 1 marks a call
    outputProtocol.writeMessageBegin(new TMessage("loadSkinPackageInfos", (byte)1, ++seqId));
    LoadSkinPackageInfosArgs args = new LoadSkinPackageInfosArgs();
    args.setRequest(request);
    args.write(outputProtocol);
    outputProtocol.writeMessageEnd();
    outputProtocol.getTransport().flush();
  }

  /**
   * Mirrors recvLoadConfigJson; only the result struct type and failure message differ.
   */
  public SkinCatalogResponse recvLoadSkinPackageInfos()
  {
    try {
      TMessage msg = inputProtocol.readMessageBegin();
      // message type 3 carries an exception in place of a result
      if (msg.type == 3) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }
      LoadSkinPackageInfosResult result = new LoadSkinPackageInfosResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(5, "loadSkinPackageInfos failed: unknown result");
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The cast to T is erased, so t is thrown with its real type; the declared RuntimeException
    // return only lets callers write throw sneakyThrow(t) so the compiler sees the method end
    // there.
    throw (T) t;
  }

}

/**
 * Carries the loadConfigJson argument as struct field 1; the binary client fills and writes it,
 * and read decodes it back.
 */
public static class LoadConfigJsonArgs implements ProtocolStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  // field type 12 is a nested struct
  private static final FieldDesc CONFIG_FIELD_DESC = new FieldDesc("", (byte)12, (short)1);

  private AppIdentity config;

  public LoadConfigJsonArgs()
  {
  }

  public void setConfig(AppIdentity config)
  {
    this.config = config;
  }

  public void validate()
  {
  }

  public void read(BinaryProtocol iprot) throws BaseException
  {
    iprot.readStructBegin();
    while (true) {
      FieldDesc field = iprot.readFieldBegin();
      // field type 0 marks the end of the struct
      if (field.type == 0) {
        break;
      }
      switch (field.id) {
      case 1:
        if (field.type == 12) {
          // A fresh AppIdentity is created for each field 1, so the nested read fills a new object
          // instead of an earlier one.
          config = new AppIdentity();
          config.read(iprot);
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        ProtocolUtil.skip(iprot, field.type);
        break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }

  public void write(BinaryProtocol oprot)
  {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (config != null) {
      oprot.writeFieldBegin(CONFIG_FIELD_DESC);
      config.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public boolean isSetConfig()
  {
    return config != null;
  }

  public boolean isEqualTo(LoadConfigJsonArgs otherStruct)
  {
    boolean ret = false;
    if (otherStruct != null) {
      boolean this_present_config = isSetConfig();
      boolean other_present_config = otherStruct.isSetConfig();
      // Two absent configs count as equal; otherwise the comparison is delegated to
      // AppIdentity.isEqualTo.
      if ((!this_present_config && !other_present_config) ||
          (this_present_config && other_present_config && config.isEqualTo(otherStruct.config))) {
        ret = true;
      }
    }
    return ret;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    return (that != null && that instanceof LoadConfigJsonArgs) ? isEqualTo((LoadConfigJsonArgs)that) : false;
  }

}

/**
 * Holds the loadConfigJson return value as field 0; a null success means the reply carried no
 * value.
 */
public static class LoadConfigJsonResult implements ProtocolStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  // field type 12 is a nested struct
  private static final FieldDesc SUCCESS_FIELD_DESC = new FieldDesc("", (byte)12, (short)0);

  private ConfigResponse success;

  public LoadConfigJsonResult()
  {
  }

  public void validate()
  {
  }

  public void read(BinaryProtocol iprot) throws BaseException
  {
    iprot.readStructBegin();
    while (true) {
      FieldDesc field = iprot.readFieldBegin();
      // field type 0 marks the end of the struct
      if (field.type == 0) {
        break;
      }
      switch (field.id) {
      case 0:
        if (field.type == 12) {
          success = new ConfigResponse();
          success.read(iprot);
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        ProtocolUtil.skip(iprot, field.type);
        break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }

  public void write(BinaryProtocol oprot)
  {
    oprot.writeStructBegin(STRUCT_DESC);
    // An absent success writes only the stop marker, which a reader turns back into isSetSuccess
    // false.
    if (isSetSuccess()) {
      oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
      success.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public boolean isSetSuccess()
  {
    return success != null;
  }

  public boolean isEqualTo(LoadConfigJsonResult otherStruct)
  {
    boolean ret = false;
    if (otherStruct != null) {
      boolean this_present_success = isSetSuccess();
      boolean other_present_success = otherStruct.isSetSuccess();
      if ((!this_present_success && !other_present_success) ||
          (this_present_success && other_present_success && success.isEqualTo(otherStruct.success))) {
        ret = true;
      }
    }
    return ret;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    return (that != null && that instanceof LoadConfigJsonResult) ? isEqualTo((LoadConfigJsonResult)that) : false;
  }

}

/**
 * Same shape as LoadConfigJsonArgs, carrying a ClientInfoRequest as field 1.
 */
public static class LoadSkinPackageInfosArgs implements ProtocolStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  // field type 12 is a nested struct
  private static final FieldDesc REQUEST_FIELD_DESC = new FieldDesc("", (byte)12, (short)1);

  private ClientInfoRequest request;

  public LoadSkinPackageInfosArgs()
  {
  }

  public void setRequest(ClientInfoRequest request)
  {
    this.request = request;
  }

  public void validate()
  {
  }

  public void read(BinaryProtocol iprot) throws BaseException
  {
    iprot.readStructBegin();
    while (true) {
      FieldDesc field = iprot.readFieldBegin();
      // field type 0 marks the end of the struct
      if (field.type == 0) {
        break;
      }
      switch (field.id) {
      case 1:
        if (field.type == 12) {
          // A new ClientInfoRequest is built for each field 1, so a repeated field replaces the
          // earlier one.
          request = new ClientInfoRequest();
          request.read(iprot);
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        ProtocolUtil.skip(iprot, field.type);
        break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }

  public void write(BinaryProtocol oprot)
  {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (request != null) {
      oprot.writeFieldBegin(REQUEST_FIELD_DESC);
      request.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public boolean isSetRequest()
  {
    return request != null;
  }

  public boolean isEqualTo(LoadSkinPackageInfosArgs otherStruct)
  {
    boolean ret = false;
    if (otherStruct != null) {
      boolean this_present_request = isSetRequest();
      boolean other_present_request = otherStruct.isSetRequest();
      if ((!this_present_request && !other_present_request) ||
          (this_present_request && other_present_request && request.isEqualTo(otherStruct.request))) {
        ret = true;
      }
    }
    return ret;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    return (that != null && that instanceof LoadSkinPackageInfosArgs) ? isEqualTo((LoadSkinPackageInfosArgs)that) : false;
  }

}

/**
 * Holds the loadSkinPackageInfos return value as field 0, read by recvLoadSkinPackageInfos.
 */
public static class LoadSkinPackageInfosResult implements ProtocolStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  // field type 12 is a nested struct
  private static final FieldDesc SUCCESS_FIELD_DESC = new FieldDesc("", (byte)12, (short)0);

  private SkinCatalogResponse success;

  public LoadSkinPackageInfosResult()
  {
  }

  public void validate()
  {
  }

  public void read(BinaryProtocol iprot) throws BaseException
  {
    iprot.readStructBegin();
    while (true) {
      FieldDesc field = iprot.readFieldBegin();
      // field type 0 marks the end of the struct
      if (field.type == 0) {
        break;
      }
      switch (field.id) {
      case 0:
        if (field.type == 12) {
          success = new SkinCatalogResponse();
          success.read(iprot);
        } else {
          ProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        ProtocolUtil.skip(iprot, field.type);
        break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }

  public void write(BinaryProtocol oprot) throws BaseException
  {
    oprot.writeStructBegin(STRUCT_DESC);
    if (isSetSuccess()) {
      oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
      success.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public boolean isSetSuccess()
  {
    return success != null;
  }

  public boolean isEqualTo(LoadSkinPackageInfosResult otherStruct)
  {
    boolean ret = false;
    if (otherStruct != null) {
      boolean this_present_success = isSetSuccess();
      boolean other_present_success = otherStruct.isSetSuccess();
      // Two absent results match; otherwise equality is delegated to
      // SkinCatalogResponse.isEqualTo.
      if ((!this_present_success && !other_present_success) ||
          (this_present_success && other_present_success && success.isEqualTo(otherStruct.success))) {
        ret = true;
      }
    }
    return ret;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public boolean equals(Object that) {
    return (that != null && that instanceof LoadSkinPackageInfosResult) ? isEqualTo((LoadSkinPackageInfosResult)that) : false;
  }

}



/**
 * Sends each request as one UTF-8 JSON object written straight to the transport and parses the
 * whole reply as one JSON object; the payload carries no method name, message envelope or sequence
 * id.
 */
public static class JsonConfigClient implements ConfigService {
  protected TTransport transport;

  public JsonConfigClient(TTransport transport) {
    this.transport = transport;
  }

  @Override
  public ConfigResponse loadConfigJson(AppIdentity config) {
    try {
      JSONObject param = new JSONObject();
      // A null config sends the empty object {}.
      if (config != null) {
        config.toJson(param);
      }
      
      String paramString = param.toString();
      // getBytes with a charset name can throw UnsupportedEncodingException, which the catch below
      // also wraps.
      transport.write(paramString.getBytes("utf-8"));
      transport.flush();
      
      ByteArrayBuffer baos = new ByteArrayBuffer(4096);
      // Reads the reply into baos through TransportUtil.transfer; only the first length() bytes of
      // the backing array are decoded.
      TransportUtil.transfer(transport, baos);
      String respString = new String(baos.getBuffer(), 0, baos.length(), "utf-8");
      
      // Malformed reply text makes the JSONObject constructor throw JSONException, which ends up
      // as a BaseException.
      JSONObject result = new JSONObject(respString);
      ConfigResponse response = new ConfigResponse();
      // ConfigResponse is filled with readFromJson, while the skin catalog below uses fromJson.
      response.readFromJson(result);
      return response;
      
    } catch (Exception e) {
      // Every failure, including one that is already a BaseException, is wrapped in a new
      // BaseException and rethrown unchecked.
      throw sneakyThrow(new BaseException(e));
    }
  }

  @Override
  public SkinCatalogResponse loadSkinPackageInfos(ClientInfoRequest request) {
    try {
      JSONObject param = new JSONObject();
      // A null request also sends {}.
      if (request != null) {
        request.toJson(param);
      }
      
      String paramString = param.toString();
      transport.write(paramString.getBytes("utf-8"));
      transport.flush();
      
      ByteArrayBuffer baos = new ByteArrayBuffer(4096);
      TransportUtil.transfer(transport, baos);
      String respString = new String(baos.getBuffer(), 0, baos.length(), "utf-8");
      
      // Decoding mirrors loadConfigJson except that SkinCatalogResponse is filled through
      // fromJson.
      JSONObject result = new JSONObject(respString);
      SkinCatalogResponse response = new SkinCatalogResponse();
      response.fromJson(result);
      return response;
      
    } catch (Exception e) {
      throw sneakyThrow(new BaseException(e));
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // Same unchecked rethrow helper as in ConfigServiceClient; each nested client keeps its own
    // private copy.
    throw (T) t;
  }

}

}
