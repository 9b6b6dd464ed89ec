package com.pelsalio.ra.nms.model;

public class LEEthernets extends LEConfig
{
}
