package cn.com.sysato.libcommon.decode;

/**
 * <p>字符串 编码器，可以将字符串从一种编码转换成另一种编码.</p>
 */
public interface StringEncoder extends Encoder {

    /**
     * 编码字符串,并返回编码后的字符串
     *
     * @param pString 要编码的原字符串
     * @return 编码后的字符串
     * @throws EncoderException 编码异常
     */
    String encode(String pString) throws EncoderException;

}
