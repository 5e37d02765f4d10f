/*
 * Wraps streams so that written data is encrypted and read data is decrypted as one whole block,
 * through a pluggable BlockCipher with an AES/CBC/PKCS5Padding implementation. Neither stream
 * works incrementally. EncryptingOutputStream keeps every written byte in memory and encrypts and
 * writes them only on close. DecryptingInputStream reads its whole source to end of stream on
 * first use, decrypts it once and then serves all reads from the in-memory plaintext. So the
 * output of one close() must be read back whole as one input stream, because a partial ciphertext
 * cannot be decrypted with this padding.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 可读可写的加密流。
 */
public class CipherStreams {
    
    /**
     * Whole-message cipher: each call takes a complete plaintext or ciphertext and returns the
     * complete result, so implementations handle padding themselves.
     */
    public static interface BlockCipher {
        
        /**
         * 对数据块进行加密。
         */
        byte[] encrypt(byte[] data) throws InvalidAlgorithmParameterException, 
                    InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, 
                    IllegalBlockSizeException, NoSuchPaddingException;
        
        byte[] decrypt(byte data[]) throws InvalidAlgorithmParameterException, 
                    InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, 
                    IllegalBlockSizeException, NoSuchPaddingException;
    }
    
    /**
     * AES in CBC mode with PKCS5 padding; one key and IV pair serves both directions, and each
     * direction's Cipher is created on first use and then reused.
     */
    public static class AesCipher implements BlockCipher {

        final byte[] key; 
        final byte[] iv;
        
        /**
         * Key and IV arrive as text and become their UTF-8 bytes, so the lengths checked below are
         * byte lengths: 16 ASCII characters give 16 bytes, but any non-ASCII character takes two
         * or more.
         */
        public AesCipher(String key, String iv) throws IOException {
            this.key = key.getBytes("utf-8");
            this.iv = iv.getBytes("utf-8");
            // AES accepts only 128-, 192- or 256-bit keys, so any other length is rejected here
            // rather than later inside Cipher.init.
            if (this.key.length != 16 && this.key.length != 24 && this.key.length != 32) {
                throw new IOException("Aes key length must be 16/24/32");
            }
            // CBC needs an IV of exactly one AES block, 16 bytes.
            if (this.iv.length != 16) {
                throw new IOException("Aes iv length must be 16");
            }
        }
        /**
         * Keeps the caller's arrays as given, so changing them before the first encrypt or decrypt
         * changes the key or IV actually used.
         */
        public AesCipher(byte[] key, byte[] iv) throws IOException {
            this.key = key; 
            this.iv = iv;
            if (this.key.length != 16 && this.key.length != 24 && this.key.length != 32) {
                throw new IOException("Aes key length must be 16/24/32");
            }
            if (this.iv.length != 16) {
                throw new IOException("Aes iv length must be 16");
            }
        }
        
        /**
         * Created on the first encrypt and reused afterwards; doFinal returns a Cipher to its
         * initialized state, so each encrypt call starts again from the same IV.
         */
        Cipher encryptCipher;
        @SuppressLint("TrulyRandom")
		void initEncryptCipher() throws InvalidAlgorithmParameterException, 
                    InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
            if (encryptCipher == null) {
                final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                final IvParameterSpec ivSpec = new IvParameterSpec(iv);
                
                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                encryptCipher = cipher;
            }
        }
        
        @Override
        public byte[] encrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            initEncryptCipher();
            return encryptCipher.doFinal(data);
        }
        
        Cipher decryptCipher;
        void initDecryptCipher() throws InvalidAlgorithmParameterException, 
                InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
            if (decryptCipher == null) {
                final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                final IvParameterSpec ivSpec = new IvParameterSpec(iv);
                
                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                decryptCipher = cipher;
            }
        }
        
        @Override
        public byte[] decrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            initDecryptCipher();
            return decryptCipher.doFinal(data);
        }
        
    }
    
    /**
     * InputStream whose content is the decryption of everything in source; nothing is read from
     * source until the first call that needs data.
     */
    public static class DecryptingInputStream extends InputStream {

        protected ByteArrayInputStream decryptedStream;
        protected final InputStream source;
        protected final BlockCipher cipher;
        
        public DecryptingInputStream(InputStream source, BlockCipher cipher) {
            this.source = source;
            this.cipher = cipher;
        }

        /**
         * Drains source into memory and decrypts it in one call, then never runs again because
         * decryptedStream is set. If decryption throws, decryptedStream stays null, and a later
         * call finds source already drained instead of retrying the original bytes.
         */
        void ensureDecrypted() throws IOException {
            if (decryptedStream == null) {
                final ByteArrayOutputStream rawStream = new ByteArrayOutputStream();
                // Chunk size only; each read returns at most 256 bytes, e.g. a 600-byte ciphertext
                // may arrive as 256, 256 and 88 before read returns -1.
                final byte[] buffer = new byte[256];
                for (;;) {
                    final int read = source.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    rawStream.write(buffer, 0, read);
                }
                // Closing a ByteArrayOutputStream has no effect, and toByteArray still works after
                // it.
                rawStream.close();
                
                try {
                    // Any cipher failure, such as a wrong key or bad padding, is wrapped as
                    // IOException so callers deal only with the InputStream contract.
                    final byte[] decrypted = cipher.decrypt(rawStream.toByteArray());
                    decryptedStream = new ByteArrayInputStream(decrypted);
                } 
                catch (Exception e) {
                    throw new IOException(e);
                }
            }
        }

        @Override
        public int available() throws IOException {
            ensureDecrypted();
            return decryptedStream.available();
        }
        
        /**
         * Used by mark and markSupported, whose signatures cannot throw IOException; on failure it
         * only prints the trace and leaves decryptedStream null.
         */
        void decryptQuietly() {
        	try {
				ensureDecrypted();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        @Override
        public void close() throws IOException {
            if (source != null) {
                source.close();
            }
            // decryptedStream is still null when nothing was read, so only the source is closed
            // then.
            if (decryptedStream != null) {
                decryptedStream.close();
            }
        }

        @Override
        public synchronized void mark(int readlimit) {
            // If decryption failed, mark does nothing.
            decryptQuietly();
            if (decryptedStream != null) {
                decryptedStream.mark(readlimit);
            }
        }

        @Override
        public boolean markSupported() {
            // Answering forces the full read and decryption; the result is true once decryption
            // succeeds, since ByteArrayInputStream supports mark, and false if it failed.
            decryptQuietly();
            return decryptedStream != null && decryptedStream.markSupported();
        }

        @Override
        public int read() throws IOException {
            ensureDecrypted();
            return decryptedStream.read();
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            ensureDecrypted();
            return decryptedStream.read(buffer, offset, length);
        }

        @Override
        public synchronized void reset() throws IOException {
            // Without a prior mark, ByteArrayInputStream resets to position 0, the start of the
            // plaintext.
            ensureDecrypted();
            decryptedStream.reset();
        }

        @Override
        public long skip(long byteCount) throws IOException {
            ensureDecrypted();
            return decryptedStream.skip(byteCount);
        }
        
    }
    
    /**
     * OutputStream that gathers everything written in buffer and sends nothing to target until
     * close, when the whole plaintext is encrypted in one call and written at once.
     */
    public static class EncryptingOutputStream extends OutputStream {

        protected final OutputStream target;
        protected final BlockCipher cipher;
        protected final ByteArrayOutputStream buffer;
        
        public EncryptingOutputStream(OutputStream target, BlockCipher cipher) {
            this.target = target;
            this.cipher = cipher;
            this.buffer = new ByteArrayOutputStream();
        }

        /**
         * Even an empty buffer produces output here: with AesCipher, PKCS5 padding yields one full
         * 16-byte block for zero input bytes.
         */
        @Override
        public void close() throws IOException {
            try {
                buffer.close();
                final byte[] bytes = buffer.toByteArray();
                final byte[] encrypted = cipher.encrypt(bytes);
                target.write(encrypted);
            }
            catch (Exception e) {
                // Cipher exceptions are wrapped so close keeps the IOException contract.
                throw new IOException(e);
            }
            finally {
                // Runs after success and failure alike, so target is closed even when encryption
                // or the write throws.
                target.close();
            }
        }

        /**
         * Empty because nothing can be pushed to target early: ciphertext exists only after the
         * final encrypt in close.
         */
        @Override
        public void flush() {
        }

        /**
         * Each write overload only appends to the in-memory buffer; target sees nothing before
         * close.
         */
        @Override
        public void write(int oneByte) {
            buffer.write(oneByte);
        }

        @Override
        public void write(byte[] bytes) throws IOException {
            buffer.write(bytes);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            this.buffer.write(buffer, offset, count);
        }
        
    }
    
}
