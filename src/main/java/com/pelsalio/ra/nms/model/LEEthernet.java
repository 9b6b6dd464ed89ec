package com.pelsalio.ra.nms.model;

public class LEEthernet extends LEConfig
{
}
