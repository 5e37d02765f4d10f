// Stand-in for Tencent MTA's exception of the same name; only caught by StatAgent.
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
