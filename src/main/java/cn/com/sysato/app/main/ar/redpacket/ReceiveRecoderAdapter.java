package cn.com.sysato.app.main.ar.redpacket;

public class ReceiveRecoderAdapter {}
