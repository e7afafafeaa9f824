package cn.com.sysato.libcommon.decode;

/**
 * <p>定义所有的解码器Decoder 可实现的通用方法</p>
 */
public interface Decoder {
    /**
     * <p>解码</p>
     *
     * @param pObject 编码后的对象
     * @return 解码后的对象
     * @throws DecoderException 如果执行时候有错，则抛出此异常
     */
    Object decode(Object pObject) throws DecoderException;
}
