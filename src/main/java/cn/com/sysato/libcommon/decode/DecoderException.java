package cn.com.sysato.libcommon.decode;

/** 解码器 Decoder 执行出错时抛出 */
public class DecoderException extends Exception {
    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
