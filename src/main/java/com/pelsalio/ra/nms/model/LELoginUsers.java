package com.pelsalio.ra.nms.model;

public class LELoginUsers extends LEConfig
{
}
