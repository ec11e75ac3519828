/* Calls from the web apps to the phone. */
function callPhone(number) { window.location.href = "tel:" + number; }
