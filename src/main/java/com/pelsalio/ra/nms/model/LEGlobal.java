package com.pelsalio.ra.nms.model;

public class LEGlobal extends LEConfig
{
}
