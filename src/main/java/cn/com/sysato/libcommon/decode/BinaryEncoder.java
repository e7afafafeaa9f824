package cn.com.sysato.libcommon.decode;

/**
 * <p>二进制 编码器，转换二进制到二进制</p>
 */
public interface BinaryEncoder extends Encoder {
    /**
     *  Encodes a byte array and return the encoded data
     *  as a byte array.
     *
     * @param source Data to be encoded
     * @return A byte[] containing the encoded data
     * @throws EncoderException thrown if the Encoder
     *      encounters a failure condition during the encoding process.
     */
    byte[] encode(byte[] source) throws EncoderException;
}
