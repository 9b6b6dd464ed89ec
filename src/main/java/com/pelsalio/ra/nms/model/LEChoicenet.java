package com.pelsalio.ra.nms.model;

public class LEChoicenet extends LEConfig
{
}
