package cn.galvizo.codec;

public class BinaryReader {
}
