package cn.com.sysato.libcommon.decode;

/**
 * <p>定义所有的编码器Encoder 可实现的通用方法</p>
 */
public interface Encoder {
    /**
     * <p>编码</p>
     *
     * @param pObject 要编码的对象
     * @return 返回编码后的字符
     * @throws EncoderException 如果执行时候有错，则抛出此异常
     */
    Object encode(Object pObject) throws EncoderException;
}
