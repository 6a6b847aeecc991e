package cn.galvizo.codec;

public class SeriesData {
}
