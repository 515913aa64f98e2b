package com.talnerex.licaifan.bean.vo;

/**
 * 用户债权列表 type 4 (YRG) item; no field of it is read.
 */
public class TransferYRGInfo {
}
