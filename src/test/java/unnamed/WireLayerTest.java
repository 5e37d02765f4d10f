/*
 * Tests the app's wire layer on several paths. A skin catalog is built from JSON and checked to
 * survive a binary round trip. A hand-written message is checked to skip unknown and wrongly typed
 * fields. Responses are filled from server JSON, struct equality is checked with optional fields
 * unset, the AES streams round-trip with the app key, and the MD5 helper's output is checked.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CipherStreams.AesCipher;

@RunWith(RobolectricTestRunner.class)
public class WireLayerTest {

    /**
     * The first skin sets most fields, including fractional price and stars and a length of
     * 3,000,000,000, which is above the int limit of 2,147,483,647. The second skin leaves most
     * optional fields unset.
     */
    static final String CATALOG_JSON = "{\"res\":{\"code\":0,\"msg\":\"ok\",\"timestamp\":1700000000123},"
            + "\"externalSkinPackageInfos\":["
            + "{\"id\":7,\"name\":{\"strings\":{\"en\":\"Rain\",\"zh\":\"\u96e8\"}},\"descImgUrl\":\"http://img.example/rain.png\","
            + "\"price\":4.7,\"stars\":3.9,\"downloads\":1200,\"packageName\":\"com.xskin.rain\",\"length\":3000000000,"
            + "\"description\":{\"strings\":{\"en\":\"Drops\"}}},"
            + "{\"id\":8,\"name\":{\"strings\":{\"en\":\"Snow\"}},\"price\":0,\"stars\":5,\"packageName\":\"com.xskin.snow\"}]}";

    @Test
    public void catalogSurvivesSerializeAndDeserialize() throws Exception {
        SkinCatalogResponse catalog = new SkinCatalogResponse();
        catalog.fromJson(new JSONObject(CATALOG_JSON));

        byte[] bytes = ThriftUtil.serialize(catalog);
        SkinCatalogResponse copy = ThriftUtil.deserialize(bytes, SkinCatalogResponse.class);

        // isEqualTo compares field by field, so any field lost in the round trip fails here.
        assertTrue(catalog.isEqualTo(copy));
        assertEquals(2, copy.getExternalSkinPackageInfos().size());
        ExternalSkinPackage rain = (ExternalSkinPackage) copy.getExternalSkinPackageInfos().get(0);
        assertEquals("com.xskin.rain", rain.getPackageName());
        assertEquals("http://img.example/rain.png", rain.getDescImgUrl());
        assertTrue(rain.isEqualTo((ExternalSkinPackage) catalog.getExternalSkinPackageInfos().get(0)));
        // The two skins differ in id, name and package, so they must not match.
        assertFalse(rain.isEqualTo((ExternalSkinPackage) copy.getExternalSkinPackageInfos().get(1)));

        // cut inside the second skin: no half-read catalog
        assertNull(ThriftUtil.deserialize(Arrays.copyOf(bytes, bytes.length - 20), SkinCatalogResponse.class));
    }

    @Test
    public void readerSkipsUnknownFieldsAndWrongTypes() throws Exception {
        // Writes bare fields with no message or struct header, in the form deserialize reads for a
        // top-level struct.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BinaryProtocol prot = new BinaryProtocol(new StreamTransport(out));
        // Field 1 holds the string "DE", which the reader takes as the country.
        prot.writeFieldBegin(new FieldDesc("", (byte) 11, (short) 1));
        prot.writeString("DE");
        // an unknown id holding a struct with a list and a map
        prot.writeFieldBegin(new FieldDesc("", (byte) 12, (short) 9));
        prot.writeFieldBegin(new FieldDesc("", (byte) 15, (short) 1));
        prot.writeListBegin(new ListHeader((byte) 10, 2));
        prot.writeI64(1L);
        prot.writeI64(2L);
        prot.writeFieldBegin(new FieldDesc("", (byte) 13, (short) 2));
        prot.writeMapBegin(new MapDesc((byte) 11, (byte) 4, 1));
        prot.writeString("k");
        prot.writeDouble(1.5);
        // Ends only the nested struct; the outer field stream goes on.
        prot.writeFieldStop();
        // city (id 2) with the wrong type
        prot.writeFieldBegin(new FieldDesc("", (byte) 8, (short) 2));
        prot.writeI32(42);
        prot.writeFieldBegin(new FieldDesc("", (byte) 11, (short) 3));
        prot.writeString("de");
        // Ends the outer struct after field 3, which becomes the language.
        prot.writeFieldStop();

        GeoInfo read = ThriftUtil.deserialize(out.toByteArray(), GeoInfo.class);

        GeoInfo expected = new GeoInfo();
        expected.setCountry("DE");
        expected.setLang("de");
        assertTrue(expected.isEqualTo(read));
        // The city stays unset because its field was skipped.
        assertFalse(read.hasCity());

        // a truncated message fails instead of giving a partial struct
        byte[] cut = java.util.Arrays.copyOf(out.toByteArray(), 12);
        // Twelve bytes hold field 1 (a 3-byte header, a 4-byte length and 2 bytes) and then the
        // 3-byte header of field 9, so the read stops before the nested struct.
        try {
            new GeoInfo().read(new BinaryProtocol(new StreamTransport(new ByteArrayInputStream(cut))));
            fail();
        } catch (BaseException expectedError) {
            // ok
        }
    }

    @Test
    public void responsesFillFromServerJson() throws Exception {
        ConfigResponse config = new ConfigResponse();
        // Nested JSON objects fill nested response structs, reaching three levels down from
        // configInfo.
        config.readFromJson(new JSONObject("{\"res\":{\"code\":0,\"msg\":\"ok\"},\"configInfo\":{"
                + "\"adInfo\":{\"adGlobalInfo\":{\"showSkinIcon\":true,\"keyboardNotificationChances\":\"1,3\"}},"
                + "\"appConfig\":{\"statConfig\":{\"grayAnalyticsSdk\":\"mta\"}}}}"));
        assertEquals(0, config.getRes().getCode());
        GlobalAdInfo global = config.getConfigInfo().getAdInfo().getAdGlobalInfo();
        assertTrue(global.getShowSkinIcon());
        assertEquals("1,3", global.getKeyboardNotificationChances());
        assertEquals("mta", config.getConfigInfo().getAppConfig().getStatConfig().getGrayAnalyticsSdk());

        SkinCatalogResponse catalog = new SkinCatalogResponse();
        catalog.fromJson(new JSONObject(CATALOG_JSON));
        // The header code 0 in the JSON matches the code of StatusCode.CODE_0.
        assertEquals(StatusCode.CODE_0.getCode(), catalog.getRes().getCode());
        ExternalSkinPackage snow = (ExternalSkinPackage) catalog.getExternalSkinPackageInfos().get(1);
        assertEquals("com.xskin.snow", snow.getPackageName());
    }

    @Test
    public void structsMatchWhenTheSameOptionalFieldsAreUnset() {
        // Every struct here compares equal when none of its optional fields is set.
        assertTrue(new AppInfo().equals(new AppInfo()));
        assertTrue(new AppConfig().equals(new AppConfig()));
        assertTrue(new GlobalAdInfo().equals(new GlobalAdInfo()));
        assertTrue(new AdConfigResult().equals(new AdConfigResult()));
        assertTrue(new AdDataConfig().equals(new AdDataConfig()));
        assertTrue(new SdkConfig().equals(new SdkConfig()));
        AppInfo named = new AppInfo();
        named.setVersionName("1.0");
        // Setting one optional field is enough to break equality.
        assertFalse(named.equals(new AppInfo()));
    }

    @Test
    public void cipherStreamsRoundTripWithTheAppKey() throws Exception {
        // Builds the cipher from the hex-decoded app key and IV, the same pair ImeApiClient names.
        AesCipher cipher = new AesCipher(HexUtil.toBytes(ImeApiClient.DEFAULT_KEY), HexUtil.toBytes(ImeApiClient.DEFAULT_IV));
        // The message is 20 bytes in UTF-8: 9 ASCII bytes, 3 bytes for the escaped character, 6
        // for " drops" and 2 more.
        byte[] message = "{\"data\":\"\u96e8 drops\"}".getBytes(StandardCharsets.UTF_8);

        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        OutputStream enc = new CipherStreams.EncryptingOutputStream(sink, cipher);
        enc.write(message);
        // The size is checked only after close, which lets the stream finish its last block.
        enc.close();
        // The 20 bytes are rounded up to two 16-byte AES blocks, which makes 32.
        assertEquals(32, sink.size());
        // ISO-8859-1 maps each byte to one character, so the plaintext word could be found only if
        // it appeared unencrypted.
        assertFalse(new String(sink.toByteArray(), StandardCharsets.ISO_8859_1).contains("drops"));

        InputStream dec = new CipherStreams.DecryptingInputStream(new ByteArrayInputStream(sink.toByteArray()), cipher);
        assertArrayEquals(message, dec.readAllBytes());

        try {
            // A 10-character key is not 16, 24 or 32 long, so the constructor throws an
            // IOException with the message checked below.
            new AesCipher("0123456789", "0000000000000000");
            fail();
        } catch (IOException expected) {
            assertEquals("Aes key length must be 16/24/32", expected.getMessage());
        }
    }

    @Test
    public void md5GivesTheKnownDigest() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // With true, md5WithCase gives the same digest in uppercase.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.md5WithCase("abc", true));
    }
}
