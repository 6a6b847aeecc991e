package cn.galvizo.trade.main;

public class RefreshRunnable {
}
