package com.obvizo.v2.core.data.commerce.models;
public class GBOrder {}
