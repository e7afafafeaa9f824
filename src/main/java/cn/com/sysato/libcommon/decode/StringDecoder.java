package cn.com.sysato.libcommon.decode;

/**
 * <p>字符串 解码器，可以将字符串从一种编码转换成另一种编码.</p>
 */
public interface StringDecoder extends Decoder {

    /**
     * 解码字符串,并返回解码的字符串，将解码后的字符串转成指定编码方式的字符串
     *
     * @param pString 要解码的原字符串
     * @return 解码后的字符串
     * @throws DecoderException 解码异常
     */
    String decode(String pString) throws DecoderException;

}
