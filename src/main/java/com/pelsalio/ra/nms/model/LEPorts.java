package com.pelsalio.ra.nms.model;

public class LEPorts extends LEConfig
{
}
