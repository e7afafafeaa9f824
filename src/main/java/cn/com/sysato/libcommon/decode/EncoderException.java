package cn.com.sysato.libcommon.decode;

/** 编码器 Encoder 执行出错时抛出 */
public class EncoderException extends Exception {
    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
