package app.dispatch11
