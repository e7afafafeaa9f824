package cn.com.sysato.libcommon.decode;

/**
 * <p>二进制 解码器，转换二进制到二进制</p>
 */
public interface BinaryDecoder extends Decoder {
    /**
     *  Decodes a byte array and returns the results as a byte array.
     *
     * @param source A byte array which has been encoded with the
     *           appropriate encoder
     * @return A byte array that contains decoded content
     * @throws DecoderException  A decoder specific exception due to
     *      inappropriate content passed to it
     */
    byte[] decode(byte[] source) throws DecoderException;
}
