package com.obvizo.v2.core.data.models.loyalty;
public class GBBaseModel {}
